// Stand-in for the app's server (which can't be had): the service tab's community events and
// owners' lecture hall (detail pages, sign-ups, likes, comments, lecture offers), messages to the
// moderator and the property bill.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

final class CultureApi {

    private CultureApi() {
    }

    /** An event ("activity") or a lecture: the list names that the two kinds keep apart. */
    private static final class Kind {
        final String items;
        final String signUps;
        final String zans;
        final String ratings;
        final String what;

        Kind(String items, String what) {
            this.items = items;
            this.signUps = items + "SignUps";
            this.zans = items + "Zans";
            this.ratings = items + "Ratings";
            this.what = what;
        }
    }

    private static final Kind ACTIVITY = new Kind("activities", "活动");
    private static final Kind LECTURE = new Kind("lectures", "讲堂");

    static void register(StubServer s) {
        State st = s.state;
        s.page("/api/activity/getActivityDetailWithH5", r -> detailPage(st, r, ACTIVITY));
        s.route("/api/activity/registerActivity", true, r -> signUp(st, r, ACTIVITY));
        s.route("/api/activity/zanActivity", true, r -> zan(st, r, ACTIVITY));
        s.route("/api/activity/addActivityRating", true, r -> rate(st, r, ACTIVITY));
        s.page("/api/lecture/getLectureDetailWithH5", r -> detailPage(st, r, LECTURE));
        s.route("/api/lecture/registerLectureHall", true, r -> signUp(st, r, LECTURE));
        s.route("/api/lecture/zanLectureHall", true, r -> zan(st, r, LECTURE));
        s.route("/api/lecture/addLectureHallRating", true, r -> rate(st, r, LECTURE));
        s.route("/api/lecture/getAllHectureHall", true, r -> lectures(st, r));
        s.page("/api/lecture/lectureShareItem", r -> page("业主自荐说明",
                "<p>欢迎业主自荐开讲：填写话题、内容、个人介绍、身份、姓名和电话，可附 8 张照片。</p>"
                        + "<p>物业审核后会与您联系，安排讲堂时间。</p>"));
        s.route("/api/lecture/hallIntroducing", true, r -> introduce(st, r));
        s.route("/api/lecture/getUserAllIntroducing", true, r -> introducings(st, r));
        s.route("/api/lecture/getIntroducingDetail", true, r -> introducing(st, r));
        s.route("/api/usermessage/getUserAllMsg", true, r -> messages(st, r));
        s.route("/api/usermessage/sendMessageToHousekeeper", true, r -> sendMessage(st, r));
        s.route("/api/propertyPay/getPropertyPayMent", true, r -> bills(st, r));
        // The property fee is paid through the shared payment paths (orderType "WY"); these answer
        // only where no other area serves them, in the same shape: a charge stays unpaid until
        // paySuccess names its orderNo.
        if (!s.has("/api/pay2/getCharge")) {
            s.route("/api/pay2/getCharge", true, r -> charge(st, r));
            s.route("/api/pay2/paySuccess", true, r -> paySuccess(st, r));
        }
    }

    // ---------------------------------------------------------------- events and lectures

    private static JsonObject item(State st, Req r, Kind k) {
        JsonObject o = st.byId(k.items, r.intParam("id", 0));
        return o != null && r.user != null && (!o.has("communityId") || State.num(o, "communityId") == st.communityId(r.user)) ? o : null;
    }

    private static boolean has(State st, String list, int itemId, int userId) {
        for (JsonObject o : st.objects(list)) {
            if (State.num(o, "itemId") == itemId && State.num(o, "userId") == userId) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> of(State st, String list, int itemId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.objects(list)) {
            if (State.num(o, "itemId") == itemId) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject mark(State st, String list, int itemId, int userId) {
        JsonObject o = new JsonObject();
        o.addProperty("id", st.nextId(list));
        o.addProperty("itemId", itemId);
        o.addProperty("userId", userId);
        o.addProperty("rowAddTime", State.now());
        st.list(list).add(o);
        return o;
    }

    private static void count(JsonObject item, String key, int by) {
        item.addProperty(key, State.num(item, key) + by);
    }

    /**
     * Sign-up: an event takes each user once while open (status 1); a lecture's sign-up is taken
     * back by a second call.
     */
    private static JsonObject signUp(State st, Req r, Kind k) {
        JsonObject o = item(st, r, k);
        if (o == null) {
            return StubServer.refused(k.what + "不存在");
        }
        int id = State.num(o, "id");
        if (has(st, k.signUps, id, r.userId())) {
            if (k == ACTIVITY) {
                return StubServer.refused("您已报名");
            }
            st.list(k.signUps).remove(find(st, k.signUps, id, r.userId()));
            return StubServer.ok("已取消报名", JsonNull.INSTANCE);
        }
        if (State.num(o, "status") != 1) {
            return StubServer.refused("报名已结束");
        }
        mark(st, k.signUps, id, r.userId());
        return StubServer.ok("报名成功", JsonNull.INSTANCE);
    }

    private static JsonObject find(State st, String list, int itemId, int userId) {
        for (JsonObject o : st.objects(list)) {
            if (State.num(o, "itemId") == itemId && State.num(o, "userId") == userId) {
                return o;
            }
        }
        return null;
    }

    /** A like, once per user. */
    private static JsonObject zan(State st, Req r, Kind k) {
        JsonObject o = item(st, r, k);
        if (o == null) {
            return StubServer.refused(k.what + "不存在");
        }
        if (has(st, k.zans, State.num(o, "id"), r.userId())) {
            return StubServer.refused("您已点过赞");
        }
        mark(st, k.zans, State.num(o, "id"), r.userId());
        count(o, "zanCount", 1);
        return StubServer.ok("点赞成功", JsonNull.INSTANCE);
    }

    /** A comment, or a reply to the comment replyId names (-1 or absent: none). */
    private static JsonObject rate(State st, Req r, Kind k) {
        JsonObject o = item(st, r, k);
        if (o == null) {
            return StubServer.refused(k.what + "不存在");
        }
        if (r.param("content").isEmpty()) {
            return StubServer.invalid("请输入评论内容");
        }
        JsonObject reply = st.byId(k.ratings, r.intParam("replyId", -1));
        if (reply != null && State.num(reply, "itemId") != State.num(o, "id")) {
            return StubServer.invalid("回复的评论不存在");
        }
        JsonObject c = mark(st, k.ratings, State.num(o, "id"), r.userId());
        c.addProperty("content", r.param("content"));
        c.addProperty("replyId", reply == null ? -1 : State.num(reply, "id"));
        count(o, "ratingCount", 1);
        return StubServer.ok("评论成功", comment(st, k, c));
    }

    /** A comment in the shape of MessageModel. */
    private static JsonObject comment(State st, JsonObject c) {
        JsonObject u = st.userById(State.num(c, "userId"));
        JsonObject out = new JsonObject();
        out.addProperty("id", State.num(c, "id"));
        out.addProperty("nickname", u == null ? "" : State.str(u, "nickname"));
        out.addProperty("headPortrait", u == null ? "" : st.url(State.str(u, "headPortrait")));
        out.addProperty("content", State.str(c, "content"));
        out.addProperty("rowAddTime", State.str(c, "rowAddTime"));
        out.add("replyName", JsonNull.INSTANCE);
        out.add("replyContent", JsonNull.INSTANCE);
        return out;
    }

    /** The comment with its reply target, for the answer and the page. */
    private static JsonObject comment(State st, Kind k, JsonObject c) {
        JsonObject out = comment(st, c);
        JsonObject reply = st.byId(k.ratings, State.num(c, "replyId"));
        if (reply != null) {
            JsonObject u = st.userById(State.num(reply, "userId"));
            out.addProperty("replyName", u == null ? "" : State.str(u, "nickname"));
            out.addProperty("replyContent", State.str(reply, "content"));
        }
        return out;
    }

    /**
     * The detail page: the item, the user's sign-up and like, the comments; its buttons send the
     * bridge messages the app's detail screen handles (5 sign up, 7 like, 3 reply, 2 photos).
     */
    private static String detailPage(State st, Req r, Kind k) {
        if (r.user == null) {
            return page("请先登录", "<p>请先登录</p>");
        }
        JsonObject o = item(st, r, k);
        if (o == null) {
            return page(k.what + "不存在", "<p>" + k.what + "不存在</p>");
        }
        int id = State.num(o, "id");
        count(o, "readCount", 1);
        boolean signed = has(st, k.signUps, id, r.userId());
        StringBuilder b = new StringBuilder();
        b.append("<h2 id='title'>").append(esc(State.str(o, "title"))).append("</h2>");
        if (k == LECTURE) {
            b.append("<p>主讲：").append(esc(State.str(o, "speaker"))).append("</p>");
        }
        b.append("<p>地点：").append(esc(State.str(o, "address"))).append("</p>");
        b.append("<p>截止：").append(esc(State.str(o, "endTime"))).append("</p>");
        b.append("<img src='").append(st.url(State.str(o, "imgPath")))
                .append("' onclick='send({type:\"2\",index:\"0\",img_url:[this.src]})' width='100%'/>");
        b.append("<p>").append(esc(State.str(o, "content"))).append("</p>");
        b.append("<p>阅读 ").append(State.num(o, "readCount")).append(" · 点赞 <span id='zan'>")
                .append(State.num(o, "zanCount")).append("</span> · 报名 ")
                .append(of(st, k.signUps, id).size()).append(" 人</p>");
        b.append("<p>").append(signed ? "您已报名" : State.num(o, "status") == 1 ? "报名中" : "报名已结束").append("</p>");
        b.append("<button onclick='send({type:\"5\"})'>").append(signed && k == LECTURE ? "取消报名" : "我要报名")
                .append("</button> <button onclick='send({type:\"7\"})'>")
                .append(has(st, k.zans, id, r.userId()) ? "已赞" : "点赞").append("</button>");
        b.append("<h3>评论（").append(State.num(o, "ratingCount")).append("）</h3><ul id='comments'>");
        List<JsonObject> comments = of(st, k.ratings, id);
        State.newestFirst(comments);
        for (JsonObject c : comments) {
            JsonObject m = comment(st, k, c);
            b.append("<li onclick='send({type:\"3\",response_id:\"").append(State.num(c, "id")).append("\"})'>")
                    .append(esc(State.str(m, "nickname")));
            if (!m.get("replyName").isJsonNull()) {
                b.append(" 回复 ").append(esc(State.str(m, "replyName")));
            }
            b.append("：").append(esc(State.str(m, "content"))).append("</li>");
        }
        b.append("</ul><script>"
                + "function send(m){WebViewJavascriptBridge.callHandler('submitFromWeb',JSON.stringify(m),function(){});}"
                + "function ready(bridge){"
                + "bridge.registerHandler('functionInJs',function(d){var c=JSON.parse(d);var li=document.createElement('li');"
                + "li.textContent=c.nickname+(c.replyName?' 回复 '+c.replyName:'')+'：'+c.content;"
                + "document.getElementById('comments').insertBefore(li,document.getElementById('comments').firstChild);});"
                + "bridge.registerHandler('functionInJs2',function(){location.reload();});"
                + "bridge.registerHandler('functionInJs3',function(){location.reload();});}"
                + "if(window.WebViewJavascriptBridge){ready(WebViewJavascriptBridge);}"
                + "else{document.addEventListener('WebViewJavascriptBridgeReady',function(e){ready(e.bridge);});}"
                + "</script>");
        return page(State.str(o, "title"), b.toString());
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + esc(title)
                + "</title><meta name='viewport' content='width=device-width'></head><body>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    /** The lectures of the community, newest first: isGetCurrent "Y" open ones (status 1), else past ones. */
    private static JsonObject lectures(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = st.inCommunity("lectures", st.communityId(r.user));
        State.newestFirst(all);
        boolean current = r.param("isGetCurrent").equals("Y");
        for (JsonObject o : all) {
            if ((State.num(o, "status") == 1) == current) {
                JsonObject out = o.deepCopy();
                out.addProperty("imgPath", st.url(State.str(o, "imgPath")));
                items.add(out);
            }
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    // ---------------------------------------------------------------- lecture offers

    /** An offer to give a lecture; its id comes back as the message, as the offer form reads it. */
    private static JsonObject introduce(State st, Req r) {
        String[][] fields = {{"title", "请输入话题"}, {"content", "请输入内容"}, {"description", "请输入个人介绍"},
                {"identitystr", "请输入身份"}, {"name", "请输入姓名"}, {"phone", "请输入电话号码"}};
        JsonObject o = new JsonObject();
        int id = st.nextId("lectureIntroducings");
        o.addProperty("id", id);
        o.addProperty("buserId", r.userId());
        for (String[] f : fields) {
            if (r.param(f[0]).isEmpty()) {
                return StubServer.invalid(f[1]);
            }
            o.addProperty(f[0], r.param(f[0]));
        }
        List<String> files = r.files.getOrDefault("imgs", new ArrayList<>());
        if (files.size() > 8) {
            return StubServer.invalid("最多上传 8 张照片");
        }
        JsonArray imgs = new JsonArray();
        for (String f : files) {
            imgs.add(f);
        }
        o.add("imgs", imgs);
        o.addProperty("rowAddTime", State.now());
        o.addProperty("rowUpdateTime", State.now());
        st.list("lectureIntroducings").add(o);
        return StubServer.ok(String.valueOf(id), JsonNull.INSTANCE);
    }

    private static JsonObject introducings(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : st.objects("lectureIntroducings")) {
            if (State.num(o, "buserId") == r.userId()) {
                items.add(introducingJson(st, o));
            }
        }
        State.newestFirst(items);
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    private static JsonObject introducing(State st, Req r) {
        JsonObject o = st.byId("lectureIntroducings", r.intParam("id", 0));
        if (o == null || State.num(o, "buserId") != r.userId()) {
            return StubServer.refused("自荐记录不存在");
        }
        return StubServer.ok("", introducingJson(st, o));
    }

    /** An offer in the shape of ServerAddOwnerRecommendModel's result. */
    private static JsonObject introducingJson(State st, JsonObject o) {
        JsonObject out = o.deepCopy();
        JsonArray imgs = new JsonArray();
        int n = 0;
        for (JsonElement e : o.getAsJsonArray("imgs")) {
            JsonObject img = new JsonObject();
            img.addProperty("id", State.num(o, "id") * 100 + ++n);
            img.addProperty("lectureHallIntroducingId", State.num(o, "id"));
            img.addProperty("imgPath", st.url(e.getAsString()));
            img.addProperty("imgPathThumbnail", st.url(e.getAsString()));
            imgs.add(img);
        }
        out.add("imgs", imgs);
        return out;
    }

    // ---------------------------------------------------------------- messages to the moderator

    /** The user's conversation with the moderator, newest first (sendType 1 the user's, 0 the moderator's). */
    private static JsonObject messages(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject o : st.objects("userMessages")) {
            if (State.num(o, "buserId") == r.userId()) {
                items.add(o);
            }
        }
        items.sort((a, b) -> State.num(b, "id") - State.num(a, "id"));
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    private static JsonObject sendMessage(State st, Req r) {
        if (r.param("content").isEmpty()) {
            return StubServer.invalid("请输入内容");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", st.nextId("userMessages"));
        o.addProperty("buserId", r.userId());
        o.addProperty("content", r.param("content"));
        o.addProperty("messageType", r.intParam("type", 0));
        o.addProperty("sendType", 1);
        o.addProperty("status", 0);
        o.addProperty("rowAddTime", State.now());
        o.addProperty("rowUpdateTime", State.now());
        st.list("userMessages").add(o);
        return StubServer.ok("发送成功", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- the property bill

    /** Whether a paid "WY" charge names this bill item. */
    private static boolean paidByCharge(State st, int itemId) {
        for (JsonObject c : st.objects("charges")) {
            if (State.str(c, "orderType").equals("WY") && c.has("paid") && c.get("paid").getAsBoolean()) {
                for (String id : State.str(c, "idStr").split(",")) {
                    if (id.trim().equals(String.valueOf(itemId))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A bill item in the shape of WuyeJiaoFeiModel.propertysEntity; a paid one has its e-invoice. */
    private static JsonObject billItem(State st, JsonObject bill, JsonObject i) {
        JsonObject o = i.deepCopy();
        int id = State.num(i, "id");
        boolean paid = State.num(i, "receivableStatus") == 1 || paidByCharge(st, id);
        o.addProperty("roomId", State.num(bill, "roomId"));
        o.addProperty("receivableStatus", paid ? 1 : 0);
        o.addProperty("bankStatus", State.num(i, "bankStatus"));
        o.addProperty("propertyDate", State.str(bill, "dateStr"));
        if (paid) {
            String name = "invoice-" + id + ".pdf";
            st.files.putIfAbsent(name, ("%PDF-1.4\n% 电子发票 " + State.str(i, "receivableDispname") + " "
                    + State.num(i, "receivableAmount") + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
            o.addProperty("pdfUrl", st.url("/files/" + name));
        } else {
            o.addProperty("pdfUrl", "");
        }
        return o;
    }

    /**
     * The bills of the user's current room, newest first: unpaid ones in pays1, paid ones in
     * pays2. Amounts are in hundredths; a bill's notPayMoney is its unpaid items and late fees.
     */
    private static JsonObject bills(State st, Req r) {
        JsonObject link = State.currentUserRoom(r.user);
        if (link == null) {
            return StubServer.refused("您还没有绑定房屋");
        }
        int roomId = State.num(link, "roomId");
        JsonArray pays1 = new JsonArray();
        JsonArray pays2 = new JsonArray();
        int notPay = 0;
        List<JsonObject> bills = new ArrayList<>();
        for (JsonObject b : st.objects("propertyBills")) {
            if (State.num(b, "roomId") == roomId) {
                bills.add(b);
            }
        }
        bills.sort((a, b) -> State.str(b, "dateStr").compareTo(State.str(a, "dateStr")));
        for (JsonObject b : bills) {
            JsonObject out = new JsonObject();
            out.addProperty("dateStr", State.str(b, "dateStr"));
            int billNotPay = 0;
            int total = 0;
            boolean lateUnpaid = false;
            for (String list : new String[]{"propertys", "propertyPayMents"}) {
                JsonArray items = new JsonArray();
                for (JsonElement e : b.getAsJsonArray(list)) {
                    JsonObject i = billItem(st, b, e.getAsJsonObject());
                    total += State.num(i, "receivableAmount");
                    if (State.num(i, "receivableStatus") == 0) {
                        billNotPay += State.num(i, "receivableAmount");
                        lateUnpaid |= list.equals("propertyPayMents");
                    }
                    items.add(i);
                }
                out.add(list, items);
            }
            out.addProperty("status", billNotPay == 0 ? 1 : 0);
            out.addProperty("notPayMoney", billNotPay);
            out.addProperty("totalPayMoney", total);
            out.addProperty("znjstatus", lateUnpaid ? 1 : 0);
            (billNotPay == 0 ? pays2 : pays1).add(out);
            notPay += billNotPay;
        }
        JsonObject result = new JsonObject();
        result.add("pays1", pays1);
        result.add("pays2", pays2);
        result.addProperty("status", notPay == 0 ? 1 : 0);
        result.addProperty("notPayMoney", notPay);
        result.addProperty("lateStatus", 0);
        JsonObject room = st.roomJson(roomId, State.str(link, "type"), true);
        result.addProperty("roomStr", State.str(room, "address"));
        return StubServer.ok("", result);
    }

    /** A charge for the payment SDK over comma-separated ids ("WY": property bill items). */
    private static JsonObject charge(State st, Req r) {
        if (!java.util.Arrays.asList("wx", "alipay", "upacp", "bfb").contains(r.param("channel"))) {
            return StubServer.invalid("请选择支付渠道");
        }
        if (r.param("idStr").isEmpty()) {
            return StubServer.invalid("订单不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", st.nextId("charges"));
        c.addProperty("orderNo", r.param("orderType") + System.currentTimeMillis() + st.digits(4));
        c.addProperty("orderType", r.param("orderType"));
        c.addProperty("idStr", r.param("idStr"));
        c.addProperty("channel", r.param("channel"));
        c.addProperty("userId", r.userId());
        c.addProperty("paid", false);
        c.addProperty("rowAddTime", State.now());
        st.list("charges").add(c);
        JsonObject result = new JsonObject();
        result.addProperty("orderNo", State.str(c, "orderNo"));
        result.addProperty("channel", State.str(c, "channel"));
        return StubServer.ok("", result);
    }

    private static JsonObject paySuccess(State st, Req r) {
        for (JsonObject c : st.objects("charges")) {
            if (State.str(c, "orderNo").equals(r.param("orderNo")) && State.num(c, "userId") == r.userId()) {
                if (c.get("paid").getAsBoolean()) {
                    return StubServer.refused("订单已支付");
                }
                c.addProperty("paid", true);
                return StubServer.ok("支付成功", JsonNull.INSTANCE);
            }
        }
        return StubServer.refused("支付单不存在");
    }
}
