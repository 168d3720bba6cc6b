// Stand-in for the app's server (which can't be had): facility booking — facilities and their sites,
// hour slots and tickets, coaches and likes, the orders booked against them, and their payment ("FS").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubserver.StubServer.Req;

final class FacilityApi {

    private FacilityApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        for (JsonObject o : st.objects("facilityOrders")) {
            if (o.has("reserveDay")) {
                String day = State.inDays(o.remove("reserveDay").getAsInt()).substring(0, 11);
                String[] hours = o.remove("reserveHours").getAsString().split("-");
                o.addProperty("reserveFrom", day + hours[0] + ":00");
                o.addProperty("reserveTo", day + hours[1] + ":00");
            }
        }
        s.route("/api/facility/getAllFacilitySite", true, r -> facilities(st, r));
        s.route("/api/facility/getFacilitySiteDetail", true, r -> detail(st, r));
        s.route("/api/facility/getFacilityStatistic", true, r -> statistic(st, r));
        s.route("/api/facilityExtra/getAllFacilityExtra", true, r -> extras(st, r));
        s.route("/api/facilityExtra/like", true, r -> like(st, r));
        s.route("/api/facilityOrder/submitOrder", true, r -> bookSite(st, r));
        s.route("/api/facilityOrder/bookForTicket", true, r -> bookTickets(st, r, single(r)));
        s.route("/api/facilityOrder/bookForTicket/v2", true, r -> bookTickets(st, r, r.param("tickets")));
        s.route("/api/facilityOrder/getAllOrder", true, r -> orders(st, r));
        s.route("/api/facilityOrder/getOrderDetail", true, r -> orderDetail(st, r));
        s.route("/api/facilityOrder/cancelOrder", true, r -> cancel(st, r));
        // The charge paths are shared by every kind of order; these answer facility orders ("FS").
    }

    // ---------------------------------------------------------------- facilities

    /** The community's facilities in sort order, paged, each with its coaches as extraInfoList. */
    private static JsonObject facilities(State st, Req r) {
        List<JsonObject> all = st.inCommunity("facilities", st.communityId(r.user));
        all.sort((a, b) -> State.num(a, "sort") - State.num(b, "sort"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : all) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "serviceName", "serviceType", "normalFee"}) {
                o.add(k, f.get(k));
            }
            o.addProperty("thumbnail", st.url(State.str(f, "thumbnail")));
            JsonArray extras = new JsonArray();
            for (JsonObject e : of(st, "facilityExtras", "serviceId", f.get("id").getAsInt())) {
                extras.add(e.get("id"));
            }
            o.add("extraInfoList", extras);
            items.add(o);
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /**
     * One facility under the key facilityService: its fields, sites, tickets, flag (has coaches) and
     * timeInfo.result: site id → each of the 7 days from today → each hour from openTime to endTime
     * → {status, allowAmount, currentAmount}.
     */
    private static JsonObject detail(State st, Req r) {
        JsonObject f = st.byId("facilities", r.intParam("id", 0));
        if (f == null) {
            return StubServer.invalid("设施不存在");
        }
        JsonObject o = f.deepCopy();
        o.remove("communityId");
        o.remove("sort");
        o.addProperty("thumbnail", st.url(State.str(f, "thumbnail")));
        o.addProperty("flag", of(st, "facilityExtras", "serviceId", f.get("id").getAsInt()).isEmpty() ? 0 : 1);
        JsonArray sites = new JsonArray();
        JsonObject timeInfo = new JsonObject();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject site : of(st, "facilitySites", "serviceId", f.get("id").getAsInt())) {
            JsonObject b = new JsonObject();
            b.add("id", site.get("id"));
            b.add("siteServiceName", site.get("siteServiceName"));
            sites.add(b);
            JsonObject days = new JsonObject();
            Calendar c = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                JsonObject hours = new JsonObject();
                String date = day.format(c.getTime());
                for (String h : hours(f)) {
                    JsonObject slot = new JsonObject();
                    int taken = taken(st, site, date + " " + h);
                    slot.addProperty("status", slotStatus(st, site, date + " " + h, taken));
                    slot.addProperty("allowAmount", State.num(site, "allowAmount"));
                    slot.addProperty("currentAmount", taken);
                    hours.add(h, slot);
                }
                days.add(date, hours);
                c.add(Calendar.DATE, 1);
            }
            timeInfo.add(site.get("id").getAsString(), days);
        }
        o.add("siteServiceList", sites);
        JsonArray tickets = new JsonArray();
        for (JsonObject t : of(st, "facilityTickets", "serviceId", f.get("id").getAsInt())) {
            JsonObject b = t.deepCopy();
            b.remove("serviceId");
            tickets.add(b);
        }
        o.add("ticketList", tickets);
        JsonObject wrap = new JsonObject();
        wrap.add("result", timeInfo);
        o.add("timeInfo", wrap);
        JsonObject answer = StubServer.ok("", JsonNull.INSTANCE);
        answer.add("facilityService", o);
        return answer;
    }

    /** How many bookings each site of the service holds (the app reads only code and message). */
    private static JsonObject statistic(State st, Req r) {
        JsonObject out = new JsonObject();
        for (JsonObject site : of(st, "facilitySites", "serviceId", r.intParam("serviceId", 0))) {
            int n = 0;
            for (JsonObject o : of(st, "facilityOrders", "siteId", site.get("id").getAsInt())) {
                n += State.num(o, "bookStatus");
            }
            out.addProperty(site.get("id").getAsString(), n);
        }
        return StubServer.ok("", out);
    }

    /** "HH:mm" of every bookable hour: from openTime up to (not including) endTime. */
    private static List<String> hours(JsonObject f) {
        List<String> out = new ArrayList<>();
        int open = Integer.parseInt(State.str(f, "openTime").substring(0, 2));
        int end = Integer.parseInt(State.str(f, "endTime").substring(0, 2));
        for (int h = open; h < end; h++) {
            out.add(String.format("%02d:00", h));
        }
        return out;
    }

    /** Booked orders of the site covering the hour starting at slot ("yyyy-MM-dd HH:mm"). */
    private static int taken(State st, JsonObject site, String slot) {
        int n = 0;
        for (JsonObject o : of(st, "facilityOrders", "siteId", site.get("id").getAsInt())) {
            if (State.num(o, "bookStatus") == 1 && !State.str(o, "reserveFrom").isEmpty()
                    && State.str(o, "reserveFrom").substring(0, 16).compareTo(slot) <= 0
                    && State.str(o, "reserveTo").substring(0, 16).compareTo(slot) > 0) {
                n++;
            }
        }
        return n;
    }

    /** 0 closed (a rule, past, or full), 2 not for a team booking (a rule), else 1. */
    private static int slotStatus(State st, JsonObject site, String slot, int taken) {
        if (taken >= State.num(site, "allowAmount") || slot.compareTo(State.now().substring(0, 16)) < 0) {
            return 0;
        }
        for (JsonObject rule : of(st, "facilitySlotRules", "siteId", site.get("id").getAsInt())) {
            if (State.str(rule, "hour").equals(slot.substring(11))) {
                return State.num(rule, "status");
            }
        }
        return 1;
    }

    // ---------------------------------------------------------------- coaches

    /** The service's coaches, each with isLike for this user and its pictures as URLs. */
    private static JsonObject extras(State st, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject e : of(st, "facilityExtras", "serviceId", r.intParam("serviceId", 0))) {
            JsonObject o = e.deepCopy();
            o.remove("likedBy");
            o.remove("serviceId");
            o.addProperty("headPortrait", st.url(State.str(e, "headPortrait")));
            o.addProperty("isLike", e.getAsJsonArray("likedBy").contains(r.user.get("id")) ? 1 : 0);
            JsonArray imgs = new JsonArray();
            for (JsonElement i : e.getAsJsonArray("imgs")) {
                JsonObject img = new JsonObject();
                img.addProperty("imgPath", st.url(State.str(i.getAsJsonObject(), "imgPath")));
                imgs.add(img);
            }
            o.add("imgs", imgs);
            out.add(o);
        }
        return StubServer.ok("", out);
    }

    /** Likes the coach, or takes the user's like back; the message is the new like count. */
    private static JsonObject like(State st, Req r) {
        JsonObject e = st.byId("facilityExtras", r.intParam("id", 0));
        if (e == null) {
            return StubServer.invalid("教练不存在");
        }
        JsonArray likedBy = e.getAsJsonArray("likedBy");
        if (likedBy.contains(r.user.get("id"))) {
            likedBy.remove(r.user.get("id"));
            e.addProperty("likeCount", State.num(e, "likeCount") - 1);
        } else {
            likedBy.add(r.user.get("id"));
            e.addProperty("likeCount", State.num(e, "likeCount") + 1);
        }
        return StubServer.ok(String.valueOf(State.num(e, "likeCount")), JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- booking

    /**
     * Books whole hours reserve_from..reserve_to on a site of a service by the hour, alone
     * (order_type 0, normalFee an hour) or as a team (1, normalBlockFee; canBlock services only),
     * if every hour is open to that kind of booking.
     */
    private static JsonObject bookSite(State st, Req r) {
        JsonObject site = st.byId("facilitySites", r.intParam("siteServiceId", 0));
        JsonObject f = site == null ? null : st.byId("facilities", State.num(site, "serviceId"));
        if (f == null || State.num(f, "serviceType") != 1) {
            return StubServer.invalid("场地不存在");
        }
        if (State.num(f, "isOpen") != 1) {
            return StubServer.refused("当前服务不开放");
        }
        String error = contact(r);
        if (error != null) {
            return StubServer.invalid(error);
        }
        int team = r.intParam("order_type", 0);
        if (team == 1 && State.num(f, "canBlock") != 1) {
            return StubServer.invalid("该设施不接受团体预约");
        }
        Date from = parse(r.param("reserve_from"));
        Date to = parse(r.param("reserve_to"));
        if (from == null || to == null || !to.after(from) || (to.getTime() - from.getTime()) % 3600000L != 0) {
            return StubServer.invalid("请选择连续的时间段");
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<String> open = hours(f);
        int n = 0;
        for (long t = from.getTime(); t < to.getTime(); t += 3600000L, n++) {
            String slot = fmt.format(new Date(t));
            int status = slotStatus(st, site, slot, taken(st, site, slot));
            if (!open.contains(slot.substring(11)) || status == 0 || (team == 1 && status == 2)) {
                return StubServer.refused(slot.substring(5) + " 已不可预约");
            }
        }
        int fee = State.num(f, team == 1 ? "normalBlockFee" : "normalFee");
        JsonObject order = newOrder(st, r, f, site, team, fee * n);
        order.addProperty("reserveFrom", fmt.format(from) + ":00");
        order.addProperty("reserveTo", fmt.format(to) + ":00");
        JsonArray tickets = new JsonArray();
        tickets.add(ticket(st, order, 0, State.str(site, "siteServiceName")));
        order.add("tickets", tickets);
        return StubServer.ok("预约成功", idOf(order));
    }

    /**
     * Buys tickets of a per-use service: tickets is a JSON list of {ticketId, num}; every ticket
     * must be the service's own, counts positive. One ticket code per ticket bought.
     */
    private static JsonObject bookTickets(State st, Req r, String ticketsJson) {
        JsonObject site = st.byId("facilitySites", r.intParam("siteServiceId", 0));
        JsonObject f = site == null ? null : st.byId("facilities", State.num(site, "serviceId"));
        if (f == null || State.num(f, "serviceType") != 2) {
            return StubServer.invalid("设施不存在");
        }
        if (State.num(f, "isOpen") != 1) {
            return StubServer.refused("当前服务不开放");
        }
        String error = contact(r);
        if (error != null) {
            return StubServer.invalid(error);
        }
        JsonArray wanted;
        try {
            wanted = JsonParser.parseString(ticketsJson).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.invalid("请填写购票数量");
        }
        int amount = 0;
        int count = 0;
        for (JsonElement w : wanted) {
            JsonObject t = st.byId("facilityTickets", State.num(w.getAsJsonObject(), "ticketId"));
            int num = State.num(w.getAsJsonObject(), "num");
            if (t == null || State.num(t, "serviceId") != f.get("id").getAsInt() || num < 0) {
                return StubServer.invalid("门票有误");
            }
            amount += num * State.num(t, "normalFee");
            count += num;
        }
        if (count < 1) {
            return StubServer.invalid("请填写购票数量");
        }
        JsonObject order = newOrder(st, r, f, site, r.intParam("orderType", 0), amount);
        order.add("reserveFrom", JsonNull.INSTANCE);
        order.add("reserveTo", JsonNull.INSTANCE);
        JsonArray tickets = new JsonArray();
        for (JsonElement w : wanted) {
            JsonObject t = st.byId("facilityTickets", State.num(w.getAsJsonObject(), "ticketId"));
            for (int i = 0; i < State.num(w.getAsJsonObject(), "num"); i++) {
                tickets.add(ticket(st, order, t.get("id").getAsInt(), State.str(t, "ticketName")));
            }
        }
        order.add("tickets", tickets);
        return StubServer.ok("下单成功", idOf(order));
    }

    /** The single-ticket endpoint's fields as the v2 tickets list. */
    private static String single(Req r) {
        return "[{\"ticketId\":" + r.intParam("ticketId", 0) + ",\"num\":" + r.intParam("num", 0) + "}]";
    }

    private static String contact(Req r) {
        if (r.param("userName").isEmpty()) {
            return "请填写预约人姓名";
        }
        if (!r.param("cellphone").matches("^1[3-9]\\d{9}$")) {
            return "请填写有效的手机号码";
        }
        return null;
    }

    /** A new booked order of the user, to pay when it costs anything. */
    private static JsonObject newOrder(State st, Req r, JsonObject f, JsonObject site, int orderType, int amount) {
        JsonObject o = new JsonObject();
        int id = st.nextId("facilityOrders");
        o.addProperty("id", id);
        o.addProperty("userId", r.userId());
        o.add("serviceId", f.get("id"));
        o.add("siteId", site.get("id"));
        o.addProperty("orderType", orderType);
        o.addProperty("orderSeq", "FS" + State.now().replaceAll("\\D", "").substring(0, 8) + String.format("%03d", id));
        o.addProperty("bookStatus", 1);
        o.addProperty("payStatus", amount > 0 ? 1 : 0);
        o.addProperty("useStatus", 0);
        o.add("payTime", JsonNull.INSTANCE);
        o.addProperty("actPrice", String.format("%d.00", amount));
        o.addProperty("userName", r.param("userName"));
        o.addProperty("userTel", r.param("cellphone"));
        o.addProperty("rowAddTime", State.now());
        st.list("facilityOrders").add(o);
        return o;
    }

    private static JsonObject ticket(State st, JsonObject order, int ticketId, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("ticketId", ticketId);
        t.addProperty("serviceTicketName", name);
        t.addProperty("ticketCode", State.str(order, "orderSeq") + st.digits(4));
        t.addProperty("isValid", 1);
        return t;
    }

    private static JsonObject idOf(JsonObject order) {
        JsonObject o = new JsonObject();
        o.add("id", order.get("id"));
        return o;
    }

    // ---------------------------------------------------------------- orders

    /**
     * The user's orders, newest first: notExpiredList holds the booked, unused ones whose time has
     * not passed; expiredList the cancelled, used and past ones (a past unused one as expired,
     * useStatus 2).
     */
    private static JsonObject orders(State st, Req r) {
        List<JsonObject> mine = of(st, "facilityOrders", "userId", r.userId());
        State.newestFirst(mine);
        JsonArray current = new JsonArray();
        JsonArray expired = new JsonArray();
        for (JsonObject o : mine) {
            JsonObject f = st.byId("facilities", State.num(o, "serviceId"));
            JsonObject site = st.byId("facilitySites", State.num(o, "siteId"));
            JsonObject b = new JsonObject();
            for (String k : new String[]{"id", "orderSeq", "orderType", "bookStatus", "payStatus", "useStatus", "reserveFrom", "reserveTo"}) {
                b.add(k, o.get(k));
            }
            b.addProperty("serviceName", State.str(f, "serviceName"));
            b.addProperty("siteName", site == null ? "" : State.str(site, "siteServiceName"));
            b.addProperty("thumbnail", st.url(State.str(f, "thumbnail")));
            b.addProperty("ticketNum", o.getAsJsonArray("tickets").size());
            b.add("ticketList", tickets(o));
            boolean past = !State.str(o, "reserveTo").isEmpty() && State.str(o, "reserveTo").compareTo(State.now()) <= 0;
            boolean open = State.num(o, "bookStatus") == 1 && State.num(o, "useStatus") == 0;
            if (open && past) {
                b.addProperty("useStatus", 2);
            }
            (open && !past ? current : expired).add(b);
        }
        JsonObject out = new JsonObject();
        out.add("notExpiredList", current);
        out.add("expiredList", expired);
        return StubServer.ok("", out);
    }

    /** One order of the user; the message is the notice the booking success screen shows. */
    private static JsonObject orderDetail(State st, Req r) {
        JsonObject o = mine(st, r, r.intParam("id", 0));
        if (o == null) {
            return StubServer.invalid("订单不存在");
        }
        JsonObject f = st.byId("facilities", State.num(o, "serviceId"));
        JsonObject site = st.byId("facilitySites", State.num(o, "siteId"));
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "bookStatus", "payStatus", "payTime", "actPrice", "userName", "userTel", "reserveFrom", "reserveTo"}) {
            b.add(k, o.get(k));
        }
        b.addProperty("serviceName", State.str(f, "serviceName"));
        b.add("serviceType", f.get("serviceType"));
        b.addProperty("ticketNum", o.getAsJsonArray("tickets").size());
        b.add("ticketList", tickets(o));
        String where = State.str(f, "serviceName") + (site == null ? "" : site.get("siteServiceName").getAsString());
        String notice = State.str(o, "reserveFrom").isEmpty()
                ? "请凭二维码到" + where + "使用"
                : "请于" + State.str(o, "reserveFrom").substring(0, 16) + "~" + State.str(o, "reserveTo").substring(11, 16)
                + "凭二维码到" + where + "使用";
        return StubServer.ok(notice, b);
    }

    private static JsonArray tickets(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement t : o.getAsJsonArray("tickets")) {
            JsonObject b = new JsonObject();
            b.add("serviceTicketName", t.getAsJsonObject().get("serviceTicketName"));
            b.add("ticketCode", t.getAsJsonObject().get("ticketCode"));
            b.add("isValid", t.getAsJsonObject().get("isValid"));
            out.add(b);
        }
        return out;
    }

    /** Cancels a booked, unpaid order of the user: its tickets turn invalid and its hours free. */
    private static JsonObject cancel(State st, Req r) {
        JsonObject o = mine(st, r, r.intParam("id", 0));
        if (o == null) {
            return StubServer.invalid("订单不存在");
        }
        if (State.num(o, "bookStatus") != 1 || State.num(o, "payStatus") >= 2) {
            return StubServer.refused("该订单不能取消");
        }
        o.addProperty("bookStatus", 0);
        for (JsonElement t : o.getAsJsonArray("tickets")) {
            t.getAsJsonObject().addProperty("isValid", 0);
        }
        return StubServer.ok("订单已取消", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- payment

    /**
     * A charge for a booked order of the user that is to pay (orderType "FS", idStr the order id),
     * kept under its orderNo until paySuccess.
     */
    /** A facility order's charge (RepairApi hands on orderType "FS" here). */
    static JsonObject charge(State st, Req r) {
        if (!r.param("orderType").equals("FS")) {
            return StubServer.invalid("不支持的订单类型");
        }
        JsonObject o = mine(st, r, r.intParam("idStr", 0));
        if (o == null) {
            return StubServer.invalid("订单不存在");
        }
        if (State.num(o, "bookStatus") != 1 || State.num(o, "payStatus") != 1) {
            return StubServer.refused("该订单无需支付");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", "ch_" + st.hex(24));
        c.addProperty("orderNo", "FS" + o.get("id").getAsInt() + "_" + st.digits(8));
        c.addProperty("channel", r.param("channel"));
        c.addProperty("amount", (int) Math.round(Double.parseDouble(State.str(o, "actPrice")) * 100));
        c.addProperty("subject", State.str(st.byId("facilities", State.num(o, "serviceId")), "serviceName"));
        c.addProperty("orderId", o.get("id").getAsInt());
        c.addProperty("paid", false);
        st.list("facilityCharges").add(c.deepCopy());
        c.remove("orderId");
        return StubServer.ok("", c);
    }

    /** Marks the order of an unpaid charge of this user paid. */
    static JsonObject paySuccess(State st, Req r) {
        for (JsonObject c : st.objects("facilityCharges")) {
            if (State.str(c, "orderNo").equals(r.param("orderNo")) && !c.get("paid").getAsBoolean()) {
                JsonObject o = mine(st, r, State.num(c, "orderId"));
                if (o == null) {
                    break;
                }
                c.addProperty("paid", true);
                o.addProperty("payStatus", 2);
                o.addProperty("payTime", State.now());
                return StubServer.ok("支付成功", JsonNull.INSTANCE);
            }
        }
        return StubServer.invalid("支付单不存在");
    }

    // ---------------------------------------------------------------- lookups

    private static JsonObject mine(State st, Req r, int orderId) {
        JsonObject o = st.byId("facilityOrders", orderId);
        return o != null && State.num(o, "userId") == r.userId() ? o : null;
    }

    private static List<JsonObject> of(State st, String list, String key, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.objects(list)) {
            if (State.num(o, key) == value) {
                out.add(o);
            }
        }
        return out;
    }

    private static Date parse(String s) {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            fmt.setLenient(false);
            return fmt.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
