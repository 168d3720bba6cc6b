// Stand-in for the app's server (which can't be had): property services — announcement pages,
// goods-release permits, visitor passes, the steward and his messages, borrowing, picture hanging,
// parcels and the community phone book.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer.Req;

final class ServicesApi {

    private ServicesApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.page("/api/announcement/getAnnouncementDetailWithH5", r -> announcementPage(st, r));
        s.page("/api/code/twoDimensionalCode", r -> codePage(st, r));

        s.route("/api/article/buildArticleRelease", true, r -> buildRelease(st, r));
        s.route("/api/article/getUserAllArticleRelease", true, r -> releases(st, r));
        s.route("/api/article/getArticleReleaseDetail", true, r -> releaseDetail(st, r));
        s.route("/api/article/deleteArticleRelease", true, r -> deleteOwn(st, r, "articleReleases"));

        s.route("/api/visitors/addVisitors", true, r -> addVisitors(st, r));
        s.route("/api/visitors/getAllVisitors", true, r -> visitors(st, r));
        s.route("/api/visitors/getVisitorsDetail", true, r -> visitorsDetail(st, r));
        s.route("/api/visitors/deleteVisitors", true, r -> deleteOwn(st, r, "visitors"));

        s.route("/api/housekeeper/getBizUserHousekeeper", true, r -> housekeeper(st, r));
        s.route("/api/housekeeper/sendMessageToHousekeeper", true, r -> sendToHousekeeper(st, r));
        s.route("/api/housekeeper/getUserAllHousekeeperMsg", true, r -> housekeeperMessages(st, r));

        s.route("/api/borrow/getAllThing", true, r -> things(st, r));
        s.route("/api/borrow/addBorrow", true, r -> addBorrow(st, r));
        s.route("/api/borrow/getAllBorrow", true, r -> borrows(st, r));
        s.route("/api/borrow/getBorrowDetail", true, r -> borrowDetail(st, r));
        s.route("/api/borrow/cancelBorrow", true, r -> cancelBorrow(st, r));

        s.route("/api/hang/addHangPicture", true, r -> addHang(st, r));
        s.route("/api/hang/getUserAllHangPicture", true, r -> hangs(st, r));
        s.route("/api/hang/getHangPictureDetail", true, r -> hangDetail(st, r));
        s.route("/api/hang/cancelHang", true, r -> cancelHang(st, r));
        s.route("/api/hang/ratingHangPicture", true, r -> rateHang(st, r));
        s.route("/api/hang/deleteHangPicture", true, r -> deleteOwn(st, r, "hangPictures"));

        s.route("/api/mail/findMail", true, r -> StubServer.ok("", new JsonPrimitive(s.gson.toJson(findMail(st, r.param("userId"), r.param("status"), r.intParam("pageNo", 1), r.intParam("pageSize", 10))))));
        s.route("/api/mail/mailTrace", true, r -> mailTrace(st, r));

        s.route("/api/convenience/getAllPhone", true, r -> phones(st, r));
    }

    // ---------------------------------------------------------------- pages

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** An announcement's page; opened with a session, it marks the announcement read for its user. */
    private static String announcementPage(State st, Req r) {
        JsonObject a = st.byId("announcements", r.intParam("id", 0));
        if (a == null) {
            return html("公告不存在", "");
        }
        if (r.user != null && !r.user.has("readAnnouncements")) {
            r.user.add("readAnnouncements", new JsonArray());
        }
        if (r.user != null && !r.user.getAsJsonArray("readAnnouncements").contains(a.get("id"))) {
            r.user.getAsJsonArray("readAnnouncements").add(a.get("id"));
        }
        String img = State.str(a, "imgPath").isEmpty() ? "" : "<img src=\"" + st.url(State.str(a, "imgPath")) + "\">";
        return html(State.str(a, "title"), "<p>" + State.str(a, "rowAddTime") + "</p><p>" + State.str(a, "detail") + "</p>" + img);
    }

    /** The page a shared pass links to: what the pass is and whether it still holds. */
    private static String codePage(State st, Req r) {
        String serial = r.param("serial");
        String list = r.param("type").equals("FB") ? "visitors" : r.param("type").equals("FXT") ? "articleReleases" : "";
        for (JsonObject o : list.isEmpty() ? new ArrayList<JsonObject>() : st.objects(list)) {
            if (State.str(o, "serial").equals(serial)) {
                boolean visitor = list.equals("visitors");
                String what = visitor ? "访客通行证" : "放行条：" + State.str(o, "thing") + " × " + State.str(o, "peopelCount");
                String until = visitor ? State.str(o, "expectLeaveTime") : State.str(o, "validTime");
                boolean valid = visitor ? visitorType(o) == 1 : releaseStatus(o) == 1;
                return html(what, "<p>编号：" + serial + "</p><p>" + roomStr(st, State.num(o, "roomId")) + "</p><p>有效期至："
                        + until + "</p><p>" + (valid ? "有效" : "已失效") + "</p>");
            }
        }
        return html("通行证不存在", "<p>编号：" + serial + "</p>");
    }

    // ---------------------------------------------------------------- shared

    private static String roomStr(State st, int roomId) {
        JsonObject room = st.byId("rooms", roomId);
        return room == null ? "" : st.roomJson(roomId, "", false).get("address").getAsString();
    }

    private static int currentRoomId(JsonObject user) {
        JsonObject link = State.currentUserRoom(user);
        return link == null ? 0 : link.get("roomId").getAsInt();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The user's own objects of a list, newest first (by id, as several may share a second). */
    private static List<JsonObject> own(State st, Req r, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.objects(list)) {
            if (State.num(o, "buserId") == r.userId()) {
                out.add(0, o);
            }
        }
        return out;
    }

    private static JsonObject ownById(State st, Req r, String list) {
        JsonObject o = st.byId(list, r.intParam("id", 0));
        return o == null || State.num(o, "buserId") != r.userId() ? null : o;
    }

    private static JsonObject deleteOwn(State st, Req r, String list) {
        JsonObject o = ownById(st, r, list);
        if (o == null) {
            return StubServer.refused("记录不存在");
        }
        st.list(list).remove(o);
        return StubServer.ok("删除成功", JsonNull.INSTANCE);
    }

    private static JsonArray images(State st, List<String> paths, String idKey, int ownerId) {
        JsonArray imgs = new JsonArray();
        int n = 1;
        for (String p : paths) {
            JsonObject img = new JsonObject();
            img.addProperty("id", ownerId * 100 + n++);
            img.addProperty(idKey, ownerId);
            img.addProperty("imgPath", p);
            imgs.add(img);
        }
        return imgs;
    }

    private static JsonArray imageUrls(State st, JsonObject o) {
        JsonArray imgs = new JsonArray();
        if (o.has("imgs")) {
            for (JsonElement e : o.getAsJsonArray("imgs")) {
                JsonObject img = e.getAsJsonObject().deepCopy();
                img.addProperty("imgPath", st.url(State.str(img, "imgPath")));
                img.addProperty("imgPathThumbnail", st.url(State.str(img, "imgPath")));
                imgs.add(img);
            }
        }
        return imgs;
    }

    private static JsonObject paged(List<JsonObject> items, Req r) {
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    // ---------------------------------------------------------------- goods release

    /** 0 cancelled, 1 valid, 2 claimed; a valid permit past its three hours reads as 3 (lapsed). */
    private static int releaseStatus(JsonObject o) {
        int status = State.num(o, "status");
        return status == 1 && millis(State.str(o, "validTime")) < System.currentTimeMillis() ? 3 : status;
    }

    private static JsonObject releaseJson(State st, JsonObject o) {
        JsonObject out = o.deepCopy();
        out.addProperty("status", releaseStatus(o));
        out.addProperty("roomStr", roomStr(st, State.num(o, "roomId")));
        out.add("imgs", imageUrls(st, o));
        return out;
    }

    /** A permit for the current room, valid three hours; photos come as articleImgs parts. */
    private static JsonObject buildRelease(State st, Req r) {
        if (r.param("thing").isEmpty() || r.param("peopelCount").isEmpty()) {
            return StubServer.invalid("请填写放行物品和数量");
        }
        JsonObject o = new JsonObject();
        int id = st.nextId("articleReleases");
        o.addProperty("id", id);
        o.addProperty("buserId", r.userId());
        o.addProperty("roomId", currentRoomId(r.user));
        o.addProperty("serial", "FX" + st.digits(10));
        o.addProperty("thing", r.param("thing"));
        o.addProperty("peopelCount", r.param("peopelCount"));
        o.addProperty("validTime", time(System.currentTimeMillis() + 3 * 3600000L));
        o.addProperty("status", 1);
        o.add("imgs", images(st, r.files.getOrDefault("articleImgs", new ArrayList<>()), "articleReleaseId", id));
        o.addProperty("rowAddTime", State.now());
        o.addProperty("rowUpdateTime", State.now());
        st.list("articleReleases").add(o);
        return StubServer.ok("放行条已生成", releaseJson(st, o));
    }

    private static JsonObject releases(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : own(st, r, "articleReleases")) {
            items.add(releaseJson(st, o));
        }
        return paged(items, r);
    }

    private static JsonObject releaseDetail(State st, Req r) {
        JsonObject o = ownById(st, r, "articleReleases");
        return o == null ? StubServer.refused("放行条不存在") : StubServer.ok("", releaseJson(st, o));
    }

    // ---------------------------------------------------------------- visitors

    /** 1 while the pass holds, 2 once its leave time has passed. */
    private static int visitorType(JsonObject o) {
        return millis(State.str(o, "expectLeaveTime")) < System.currentTimeMillis() ? 2 : 1;
    }

    private static JsonObject visitorJson(State st, JsonObject o) {
        JsonObject out = o.deepCopy();
        out.addProperty("type", visitorType(o));
        out.addProperty("roomStr", roomStr(st, State.num(o, "roomId")));
        int count = 0;
        for (JsonElement d : o.getAsJsonArray("details")) {
            count += d.getAsJsonObject().getAsJsonArray("details").size();
        }
        out.addProperty("visitorsCount", count);
        return out;
    }

    /**
     * namePhone "phone:name,phone:name" (one to three visitors), times in epoch milliseconds; the
     * leave time must be after the arrival time.
     */
    private static JsonObject addVisitors(State st, Req r) {
        long arrive;
        long leave;
        try {
            arrive = Long.parseLong(r.param("expectArriveTimeLong"));
            leave = Long.parseLong(r.param("expectLeaveTimeLong"));
        } catch (NumberFormatException e) {
            return StubServer.invalid("请填写拜访时间");
        }
        if (leave <= arrive) {
            return StubServer.invalid("离开时间须晚于到访时间");
        }
        int id = st.nextId("visitors");
        JsonArray details = new JsonArray();
        for (String pair : r.param("namePhone").split(",")) {
            String[] pn = pair.split(":", 2);
            if (pn.length < 2 || pn[0].trim().isEmpty() || pn[1].trim().isEmpty()) {
                return StubServer.invalid("访客信息不完整: " + pair);
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", id * 10 + details.size() + 1);
            d.addProperty("visitorsId", id);
            d.addProperty("phone", pn[0].trim());
            d.addProperty("name", pn[1].trim());
            d.addProperty("status", 0);
            d.add("details", new JsonArray());
            d.addProperty("rowAddTime", State.now());
            d.addProperty("rowUpdateTime", State.now());
            details.add(d);
        }
        if (details.size() > 3) {
            return StubServer.invalid("最多只能添加三个联系人");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("buserId", r.userId());
        o.addProperty("roomId", currentRoomId(r.user));
        o.addProperty("serial", "FB" + st.digits(10));
        o.addProperty("namePhone", r.param("namePhone"));
        o.addProperty("expectArriveTime", time(arrive));
        o.addProperty("expectLeaveTime", time(leave));
        o.addProperty("effectiveArriveTime", time(arrive) + " 至 " + time(leave));
        o.add("details", details);
        o.addProperty("rowAddTime", State.now());
        st.list("visitors").add(o);
        return StubServer.ok("", visitorJson(st, o));
    }

    private static JsonObject visitors(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : own(st, r, "visitors")) {
            items.add(visitorJson(st, o));
        }
        return paged(items, r);
    }

    private static JsonObject visitorsDetail(State st, Req r) {
        JsonObject o = ownById(st, r, "visitors");
        return o == null ? StubServer.refused("访客记录不存在") : StubServer.ok("", visitorJson(st, o));
    }

    // ---------------------------------------------------------------- steward

    /** The steward on duty in the user's community (an empty list when none is). */
    private static JsonObject housekeeper(State st, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject k : st.inCommunity("housekeepers", st.communityId(r.user))) {
            if (State.num(k, "onDuty") == 1) {
                JsonObject o = k.deepCopy();
                o.addProperty("headPortrait", st.url(State.str(k, "headPortrait")));
                out.add(o);
            }
        }
        return StubServer.ok("", out);
    }

    private static JsonObject sendToHousekeeper(State st, Req r) {
        if (st.byId("housekeepers", r.intParam("housekeeperId", 0)) == null) {
            return StubServer.refused("管家不存在");
        }
        if (r.param("content").isEmpty() && !r.files.containsKey("files")) {
            return StubServer.invalid("请输入内容");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", st.nextId("housekeeperMsgs"));
        m.addProperty("housekeeperId", r.intParam("housekeeperId", 0));
        m.addProperty("buserId", r.userId());
        m.addProperty("sendType", 1);
        m.addProperty("content", r.param("content"));
        m.addProperty("rowAddTime", State.now());
        st.list("housekeeperMsgs").add(m);
        return StubServer.ok("发送成功", JsonNull.INSTANCE);
    }

    /** The user's messages with one steward, newest first, paged by page and row. */
    private static JsonObject housekeeperMessages(State st, Req r) {
        JsonObject keeper = st.byId("housekeepers", r.intParam("housekeeperId", 0));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : st.objects("housekeeperMsgs")) {
            if (State.num(m, "buserId") == r.userId() && State.num(m, "housekeeperId") == r.intParam("housekeeperId", 0)) {
                JsonObject o = m.deepCopy();
                o.addProperty("keeperHeadPortrait", keeper == null ? "" : st.url(State.str(keeper, "headPortrait")));
                o.addProperty("userHeadPortrait", st.url(State.str(r.user, "headPortrait")));
                items.add(0, o);
            }
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    // ---------------------------------------------------------------- borrowing

    /** The community's things to lend, with how many are not lent out (orders 0-2 hold them). */
    private static JsonObject things(State st, Req r) {
        List<JsonObject> all = st.inCommunity("borrowThings", st.communityId(r.user));
        int rows = r.intParam("rows", 10);
        int from = Math.min((Math.max(r.intParam("page", 1), 1) - 1) * rows, all.size());
        JsonArray out = new JsonArray();
        for (JsonObject t : all.subList(from, Math.min(from + rows, all.size()))) {
            JsonObject o = t.deepCopy();
            o.addProperty("remainingNum", State.num(t, "num") - lentOut(st, State.num(t, "id")));
            o.addProperty("imgPath", st.url(State.str(t, "imgPath")));
            out.add(o);
        }
        return StubServer.ok("", out);
    }

    private static int lentOut(State st, int thingId) {
        int n = 0;
        for (JsonObject b : st.objects("borrows")) {
            for (JsonElement e : b.getAsJsonArray("borrowThings")) {
                if (State.num(e.getAsJsonObject(), "thingId") == thingId && State.num(b, "status") >= 0 && State.num(b, "status") < 3) {
                    n++;
                }
            }
        }
        return n;
    }

    /** ids "3,7," (trailing comma allowed); the answer's message is the new order's id. */
    private static JsonObject addBorrow(State st, Req r) {
        if (r.param("reason").isEmpty()) {
            return StubServer.invalid("请填写借用原因");
        }
        int id = st.nextId("borrows");
        JsonArray things = new JsonArray();
        for (String s : r.param("ids").split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            JsonObject t = st.byId("borrowThings", Integer.parseInt(s.trim()));
            if (t == null) {
                return StubServer.invalid("物品不存在: " + s);
            }
            if (State.num(t, "num") - lentOut(st, State.num(t, "id")) <= 0) {
                return StubServer.refused(State.str(t, "name") + "已借完");
            }
            JsonObject bt = new JsonObject();
            bt.addProperty("id", id * 100 + things.size() + 1);
            bt.addProperty("thingId", State.num(t, "id"));
            bt.addProperty("name", State.str(t, "name"));
            bt.addProperty("compensationPrice", State.num(t, "compensationPrice"));
            bt.addProperty("imgPath", State.str(t, "imgPath"));
            bt.addProperty("status", 0);
            things.add(bt);
        }
        if (things.size() == 0) {
            return StubServer.invalid("请选择借用物品");
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("buserId", r.userId());
        b.addProperty("roomId", currentRoomId(r.user));
        b.addProperty("serial", "JY" + st.digits(10));
        b.addProperty("reason", r.param("reason"));
        b.addProperty("expectReturnTime", time(System.currentTimeMillis() + 24 * 3600000L));
        b.addProperty("status", 0);
        b.add("borrowThings", things);
        b.addProperty("rowAddTime", State.now());
        b.addProperty("rowUpdateTime", State.now());
        st.list("borrows").add(b);
        return StubServer.ok(String.valueOf(id), JsonNull.INSTANCE);
    }

    private static JsonObject borrowJson(State st, JsonObject b, JsonObject user) {
        JsonObject o = b.deepCopy();
        o.addProperty("roomStr", roomStr(st, State.num(b, "roomId")));
        o.addProperty("nickname", State.str(user, "nickname"));
        o.addProperty("headPortrait", st.url(State.str(user, "headPortrait")));
        JsonObject link = State.userRoom(user, State.num(b, "roomId"));
        o.addProperty("identity", link == null ? "" : State.str(link, "type"));
        for (JsonElement e : o.getAsJsonArray("borrowThings")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("buserId", State.num(b, "buserId"));
            t.addProperty("serial", State.str(b, "serial"));
            t.addProperty("expectReturnTime", State.str(b, "expectReturnTime"));
            t.addProperty("imgPath", st.url(State.str(t, "imgPath")));
        }
        return o;
    }

    private static JsonObject borrows(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : own(st, r, "borrows")) {
            items.add(borrowJson(st, b, r.user));
        }
        return paged(items, r);
    }

    private static JsonObject borrowDetail(State st, Req r) {
        JsonObject b = ownById(st, r, "borrows");
        return b == null ? StubServer.refused("借用单不存在") : StubServer.ok("", borrowJson(st, b, r.user));
    }

    /** Only an order not yet handed out (0) may be cancelled, with a reason; it becomes -1. */
    private static JsonObject cancelBorrow(State st, Req r) {
        JsonObject b = ownById(st, r, "borrows");
        if (b == null) {
            return StubServer.refused("借用单不存在");
        }
        if (State.num(b, "status") != 0) {
            return StubServer.refused("借用单已在处理，不能取消");
        }
        if (r.param("reason").isEmpty()) {
            return StubServer.invalid("请填写取消原因");
        }
        b.addProperty("status", -1);
        b.addProperty("cancelReason", r.param("reason"));
        b.addProperty("rowUpdateTime", State.now());
        return StubServer.ok("取消成功", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- picture hanging

    /** Statuses: -1 cancelled, 0 submitted, 2-4 at work, 5 done (to rate), 6 rated. */
    private static JsonObject addHang(State st, Req r) {
        if (r.param("description").isEmpty()) {
            return StubServer.invalid("请填写信息!");
        }
        long expect;
        try {
            expect = Long.parseLong(r.param("expectTimeLong"));
        } catch (NumberFormatException e) {
            return StubServer.invalid("请选择时间");
        }
        int id = st.nextId("hangPictures");
        JsonObject h = new JsonObject();
        h.addProperty("id", id);
        h.addProperty("buserId", r.userId());
        h.addProperty("roomId", currentRoomId(r.user));
        h.addProperty("serial", "GH" + st.digits(10));
        h.addProperty("description", r.param("description"));
        h.addProperty("expectTime", time(expect));
        h.addProperty("status", 0);
        h.add("imgs", images(st, r.files.getOrDefault("imgs", new ArrayList<>()), "hangPictureId", id));
        h.addProperty("rowAddTime", State.now());
        h.addProperty("rowUpdateTime", State.now());
        st.list("hangPictures").add(h);
        return StubServer.ok(String.valueOf(id), JsonNull.INSTANCE);
    }

    private static JsonObject hangJson(State st, JsonObject h) {
        JsonObject o = h.deepCopy();
        o.add("imgs", imageUrls(st, h));
        return o;
    }

    private static JsonObject hangs(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject h : own(st, r, "hangPictures")) {
            items.add(hangJson(st, h));
        }
        return paged(items, r);
    }

    private static JsonObject hangDetail(State st, Req r) {
        JsonObject h = ownById(st, r, "hangPictures");
        return h == null ? StubServer.refused("订单不存在") : StubServer.ok("", hangJson(st, h));
    }

    /** Only a submitted order (0 or 1) may be cancelled, with a reason. */
    private static JsonObject cancelHang(State st, Req r) {
        JsonObject h = ownById(st, r, "hangPictures");
        if (h == null) {
            return StubServer.refused("订单不存在");
        }
        if (State.num(h, "status") != 0 && State.num(h, "status") != 1) {
            return StubServer.refused("订单已在处理，不能取消");
        }
        if (r.param("reason").isEmpty()) {
            return StubServer.invalid("请填写取消原因");
        }
        h.addProperty("status", -1);
        h.addProperty("reason", r.param("reason"));
        h.addProperty("rowUpdateTime", State.now());
        return StubServer.ok("取消成功", JsonNull.INSTANCE);
    }

    /** Only a finished order (5) may be rated, once; it becomes 6. */
    private static JsonObject rateHang(State st, Req r) {
        JsonObject h = ownById(st, r, "hangPictures");
        if (h == null) {
            return StubServer.refused("订单不存在");
        }
        if (State.num(h, "status") != 5) {
            return StubServer.refused("订单未完成，不能评价");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("id", State.num(h, "id"));
        rating.addProperty("hangPictureId", State.num(h, "id"));
        rating.addProperty("ratingContent", r.param("ratingContent"));
        rating.addProperty("ratingLevel", r.intParam("ratingLevel", 5));
        rating.addProperty("rowUpdateTime", State.now());
        h.add("rating", rating);
        h.addProperty("status", 6);
        return StubServer.ok("评价成功", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- parcels

    /**
     * The parcel service's answer (as MailFindModel reads it): status "1" and the parcels for this
     * mobile, to be signed ("1") or signed ("2"; also when no status is given), newest first.
     */
    private static JsonObject findMail(State st, String mobile, String status, int pageNo, int pageSize) {
        String want = status.isEmpty() ? "2" : status;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : st.objects("mails")) {
            if (State.str(m, "receiverMobile").equals(mobile) && State.str(m, "mailStatus").equals(want)) {
                items.add(m);
            }
        }
        items.sort((a, b) -> State.str(b, "processTime").compareTo(State.str(a, "processTime")));
        pageNo = Math.max(pageNo, 1);
        pageSize = pageSize <= 0 ? Math.max(items.size(), 1) : pageSize;
        int from = Math.min((pageNo - 1) * pageSize, items.size());
        JsonArray list = new JsonArray();
        for (JsonObject m : items.subList(from, Math.min(from + pageSize, items.size()))) {
            list.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("message", "");
        o.addProperty("totalResult", items.size());
        o.add("list", list);
        return o;
    }

    /** A parcel's trace as text, one step a line. */
    private static JsonObject mailTrace(State st, Req r) {
        for (JsonObject m : st.objects("mails")) {
            if (State.str(m, "mailNo").equals(r.param("mailNo"))) {
                StringBuilder sb = new StringBuilder();
                for (JsonElement e : m.getAsJsonArray("trace")) {
                    sb.append(sb.length() == 0 ? "" : "\n").append(e.getAsString());
                }
                return StubServer.ok("", new JsonPrimitive(sb.toString()));
            }
        }
        return StubServer.refused("快递不存在");
    }

    // ---------------------------------------------------------------- phone book

    private static JsonObject phones(State st, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : st.inCommunity("convenienceTypes", st.communityId(r.user))) {
            JsonObject o = t.deepCopy();
            for (JsonElement e : o.getAsJsonArray("phones")) {
                e.getAsJsonObject().addProperty("typeId", State.num(t, "id"));
                e.getAsJsonObject().addProperty("typeName", State.str(t, "name"));
            }
            out.add(o);
        }
        return StubServer.ok("", out);
    }
}
