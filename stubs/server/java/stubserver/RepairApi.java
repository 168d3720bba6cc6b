// Stand-in for the app's server (which can't be had): repair paths — the repair masters, reporting a
// repair with photos, the user's repair orders, their detail, cancel, delete and rating, and paying
// (cash, or a charge for the payment SDK confirmed by paySuccess).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer.Req;

/**
 * Order statuses as the app reads them: 0 waiting to be released, 1 waiting for a repairman, 2 and 3
 * being repaired, 4 offers made and waiting for payment, 5 paid, 6 finished and waiting for a
 * rating, 7 rated, -1 cancelled. Prices are in cents.
 */
final class RepairApi {

    /** Payment channels the charge path takes. */
    static final List<String> CHANNELS = Arrays.asList("wx", "alipay", "upacp");

    private RepairApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/api/maintenance/getRepairmain", true, r -> masters(st, r));
        s.route("/api/maintenance/canMaintenance", true, r -> canReport(st, r));
        s.route("/api/maintenance/buildMaintenance", true, r -> report(st, r));
        s.route("/api/maintenance/getUserAllMaintenance", true, r -> orders(st, r));
        s.route("/api/maintenance/getMaintenanceDetail", true, r -> detail(st, r));
        s.route("/api/maintenance/cancelMaintenance", true, r -> cancel(st, r));
        s.route("/api/maintenance/deleteMaintenance", true, r -> delete(st, r));
        s.route("/api/maintenance/ratingMaintenance", true, r -> rate(st, r));
        s.route("/api/pay2/payMaintenanceByMoney", true, r -> payCash(st, r));
        s.route("/api/pay2/getCharge", true, r -> charge(st, r));
        s.route("/api/pay2/paySuccess", true, r -> paySuccess(st, r));
    }

    /** The community's repair masters, each with its finished and waiting order counts. */
    private static JsonObject masters(State st, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject m : st.inCommunity("repairMasters", st.communityId(r.user))) {
            JsonObject o = m.deepCopy();
            o.addProperty("headPortrait", st.url(State.str(m, "headPortrait")));
            int done = 0, waiting = 0;
            for (JsonObject order : st.objects("maintenances")) {
                if (State.num(order, "buserId") == State.num(m, "id")) {
                    int status = State.num(order, "status");
                    if (status >= 6) {
                        done++;
                    } else if (status >= 1) {
                        waiting++;
                    }
                }
            }
            o.addProperty("complete", done);
            o.addProperty("waitrepair", waiting);
            out.add(o);
        }
        return StubServer.ok("", out);
    }

    /** The user's orders, newest first. */
    private static List<JsonObject> ordersOf(State st, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.objects("maintenances")) {
            if (State.num(o, "userId") == r.userId()) {
                out.add(o);
            }
        }
        State.newestFirst(out);
        return out;
    }

    /** The user's order with the request's id, or null. */
    private static JsonObject orderOf(State st, Req r) {
        JsonObject o = st.byId("maintenances", r.intParam("id", 0));
        return o == null || State.num(o, "userId") != r.userId() ? null : o;
    }

    /** A new repair may be reported unless one of the user's orders still waits for a repairman. */
    private static JsonObject canReport(State st, Req r) {
        JsonObject result = new JsonObject();
        result.addProperty("canMaintenance", true);
        for (JsonObject o : ordersOf(st, r)) {
            int status = State.num(o, "status");
            if (status == 0 || status == 1) {
                result.addProperty("canMaintenance", false);
                result.addProperty("maintenanceId", State.num(o, "id"));
                break;
            }
        }
        return StubServer.ok("", result);
    }

    /** A new order from the description, the uploaded photos and the chosen master (-1: none). */
    private static JsonObject report(State st, Req r) {
        if (r.param("description").isEmpty()) {
            return StubServer.invalid("请描述情况");
        }
        List<String> photos = r.files.getOrDefault("maintenanceImgs", new ArrayList<>());
        if (photos.size() > 8) {
            return StubServer.invalid("最多上传8张图片");
        }
        JsonObject master = null;
        int masterId = r.intParam("repairMainId", -1);
        if (masterId != -1) {
            master = st.byId("repairMasters", masterId);
            if (master == null) {
                return StubServer.invalid("维修师傅不存在");
            }
        }
        JsonObject o = new JsonObject();
        int id = st.nextId("maintenances");
        o.addProperty("id", id);
        o.addProperty("userId", r.userId());
        JsonObject room = State.currentUserRoom(r.user);
        o.addProperty("roomId", room == null ? 0 : room.get("roomId").getAsInt());
        o.addProperty("serial", "BX" + State.now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", id));
        o.addProperty("description", r.param("description"));
        o.addProperty("status", 1);
        o.addProperty("buserId", master == null ? 0 : masterId);
        o.addProperty("repairManName", master == null ? "" : State.str(master, "nickname"));
        o.addProperty("repairManPhone", master == null ? "" : State.str(master, "phone"));
        o.addProperty("repairManHeadPortrait", master == null ? "" : State.str(master, "headPortrait"));
        JsonArray imgs = new JsonArray();
        for (String p : photos) {
            imgs.add(p);
        }
        o.add("imgs", imgs);
        o.addProperty("rowAddTime", State.now());
        st.list("maintenances").add(o);
        return StubServer.ok("报修成功", orderJson(st, o));
    }

    /** One page of the user's orders (rows 10 unless the request says). */
    private static JsonObject orders(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : ordersOf(st, r)) {
            items.add(orderJson(st, o));
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    private static JsonObject detail(State st, Req r) {
        JsonObject o = orderOf(st, r);
        return o == null ? StubServer.refused("报修单不存在") : StubServer.ok("", orderJson(st, o));
    }

    /** Only an order no repairman has taken yet (status 0 or 1) may be cancelled, with a reason. */
    private static JsonObject cancel(State st, Req r) {
        JsonObject o = orderOf(st, r);
        if (o == null) {
            return StubServer.refused("报修单不存在");
        }
        if (r.param("reason").isEmpty()) {
            return StubServer.invalid("请填写取消原因");
        }
        int status = State.num(o, "status");
        if (status != 0 && status != 1) {
            return StubServer.refused("维修已开始，不能取消");
        }
        o.addProperty("status", -1);
        o.addProperty("cancelReason", r.param("reason"));
        return StubServer.ok("取消成功", orderJson(st, o));
    }

    /** Cancelled (-1) and finished (6, 7) orders may be deleted. */
    private static JsonObject delete(State st, Req r) {
        JsonObject o = orderOf(st, r);
        if (o == null) {
            return StubServer.refused("报修单不存在");
        }
        int status = State.num(o, "status");
        if (status != -1 && status != 6 && status != 7) {
            return StubServer.refused("不能删除");
        }
        st.list("maintenances").remove(o);
        return StubServer.ok("删除成功", JsonNull.INSTANCE);
    }

    /** A finished order (6) takes one rating of 1 to 5 stars with a comment and becomes 7. */
    private static JsonObject rate(State st, Req r) {
        JsonObject o = orderOf(st, r);
        if (o == null) {
            return StubServer.refused("报修单不存在");
        }
        int level = r.intParam("ratingLevel", 0);
        if (r.param("ratingContent").isEmpty()) {
            return StubServer.invalid("请输入评论");
        }
        if (level < 1 || level > 5) {
            return StubServer.invalid("请选择1到5星");
        }
        if (State.num(o, "status") != 6) {
            return StubServer.refused("该订单不能评价");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("ratingContent", r.param("ratingContent"));
        rating.addProperty("ratingLevel", level);
        rating.addProperty("rowAddTime", State.now());
        o.add("rating", rating);
        o.addProperty("status", 7);
        return StubServer.ok("评价成功", JsonNull.INSTANCE);
    }

    /** Cash handed to the repairman: an order waiting for payment (4) becomes paid (5). */
    private static JsonObject payCash(State st, Req r) {
        JsonObject o = orderOf(st, r);
        if (o == null) {
            return StubServer.refused("报修单不存在");
        }
        if (State.num(o, "status") != 4) {
            return StubServer.refused("该订单无需支付");
        }
        o.addProperty("status", 5);
        o.addProperty("payChannel", "cash");
        return StubServer.ok("现金支付成功", JsonNull.INSTANCE);
    }

    /**
     * A charge for the payment SDK: orderType "BXD" takes a repair order waiting for payment; other
     * types (facility "FS", property fee "WY") are recorded with their ids for their own areas. The
     * charge is unpaid until paySuccess names its orderNo.
     */
    private static JsonObject charge(State st, Req r) {
        String type = r.param("orderType");
        String ids = r.param("idStr");
        if (type.equals("FS")) {
            return FacilityApi.charge(st, r);
        }
        if (!CHANNELS.contains(r.param("channel"))) {
            return StubServer.invalid("请选择支付渠道");
        }
        if (ids.isEmpty()) {
            return StubServer.invalid("订单不存在");
        }
        int amount = 0;
        if (type.equals("BXD")) {
            JsonObject o = st.byId("maintenances", r.intParam("idStr", 0));
            if (o == null || State.num(o, "userId") != r.userId()) {
                return StubServer.refused("报修单不存在");
            }
            if (State.num(o, "status") != 4) {
                return StubServer.refused("该订单无需支付");
            }
            amount = total(o);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", st.nextId("charges"));
        c.addProperty("orderNo", type + System.currentTimeMillis() + st.digits(4));
        c.addProperty("orderType", type);
        c.addProperty("idStr", ids);
        c.addProperty("channel", r.param("channel"));
        c.addProperty("amount", amount);
        c.addProperty("userId", r.userId());
        c.addProperty("paid", false);
        c.addProperty("rowAddTime", State.now());
        st.list("charges").add(c);
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", State.str(c, "orderNo"));
        result.addProperty("channel", State.str(c, "channel"));
        result.addProperty("amount", amount);
        return StubServer.ok("", result);
    }

    /** Marks the user's charge paid; a repair order's charge makes the order paid (5); a parking order goes to ParkApi. */
    private static JsonObject paySuccess(State st, Req r) {
        if (r.param("orderNo").startsWith("FS")) {
            return FacilityApi.paySuccess(st, r);
        }
        for (JsonObject c : st.objects("charges")) {
            if (State.str(c, "orderNo").equals(r.param("orderNo")) && State.num(c, "userId") == r.userId()) {
                if (c.get("paid").getAsBoolean()) {
                    return StubServer.refused("订单已支付");
                }
                c.addProperty("paid", true);
                if (State.str(c, "orderType").equals("BXD")) {
                    JsonObject o = st.byId("maintenances", Integer.parseInt(State.str(c, "idStr")));
                    if (o != null) {
                        o.addProperty("status", 5);
                        o.addProperty("payChannel", State.str(c, "channel"));
                    }
                }
                return StubServer.ok("支付成功", JsonNull.INSTANCE);
            }
        }
        JsonObject parking = ParkApi.paid(st, r.param("orderNo"));
        return parking != null ? parking : StubServer.refused("支付单不存在");
    }

    private static int total(JsonObject o) {
        int sum = 0;
        if (o.has("offers")) {
            for (JsonElement e : o.getAsJsonArray("offers")) {
                sum += State.num(e.getAsJsonObject(), "projectPrice");
            }
        }
        return sum;
    }

    /** An order in the shape of LineFixListModel's list entry and detail. */
    private static JsonObject orderJson(State st, JsonObject o) {
        int id = State.num(o, "id");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("roomId", State.num(o, "roomId"));
        out.addProperty("buserId", State.num(o, "buserId"));
        out.addProperty("serial", State.str(o, "serial"));
        out.addProperty("description", State.str(o, "description"));
        out.addProperty("status", State.num(o, "status"));
        out.addProperty("prospectingDescription", State.str(o, "prospectingDescription"));
        out.addProperty("repairManName", State.str(o, "repairManName"));
        out.addProperty("repairManPhone", State.str(o, "repairManPhone"));
        out.addProperty("repairManHeadPortrait", st.url(State.str(o, "repairManHeadPortrait")));
        out.addProperty("expectTime", State.str(o, "expectTime"));
        out.addProperty("delayTime", State.str(o, "delayTime"));
        out.addProperty("materialCost", total(o));
        out.addProperty("rowAddTime", State.str(o, "rowAddTime"));
        out.addProperty("rowUpdateTime", State.str(o, "rowAddTime"));
        out.add("imgs", images(st, o, "imgs", id));
        out.add("prospectingImgs", images(st, o, "prospectingImgs", id));
        JsonArray offers = new JsonArray();
        if (o.has("offers")) {
            int n = 0;
            for (JsonElement e : o.getAsJsonArray("offers")) {
                JsonObject offer = e.getAsJsonObject().deepCopy();
                offer.addProperty("id", id * 100 + ++n);
                offer.addProperty("maintenanceId", id);
                offer.addProperty("status", 1);
                offers.add(offer);
            }
        }
        out.add("offers", offers);
        if (o.has("rating")) {
            JsonObject rating = o.getAsJsonObject("rating").deepCopy();
            rating.addProperty("id", id);
            rating.addProperty("maintenanceId", id);
            out.add("maintenanceRating", rating);
        } else {
            out.add("maintenanceRating", JsonNull.INSTANCE);
        }
        return out;
    }

    private static JsonArray images(State st, JsonObject o, String key, int id) {
        JsonArray out = new JsonArray();
        if (o.has(key)) {
            int n = 0;
            for (JsonElement e : o.getAsJsonArray(key)) {
                JsonObject img = new JsonObject();
                img.addProperty("id", id * 100 + ++n);
                img.addProperty("maintenanceId", id);
                img.addProperty("imgPath", st.url(e.getAsString()));
                out.add(img);
            }
        }
        return out;
    }
}
