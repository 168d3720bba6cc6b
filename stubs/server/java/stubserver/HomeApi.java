// Stand-in for the app's server (which can't be had): the "enjoy" offers of the home area — the
// offer lists, an offer's detail and web page, its comments, and claiming its coupons.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

public final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/api/honour/getAllHonourEnjoy", true, r -> enjoys(st, r));
        s.route("/api/honour/getHonourEnjoyDetail", true, r -> enjoyDetail(st, r));
        s.route("/api/honour/getCoupon", true, r -> claimCoupon(st, r));
        s.route("/api/honour/addHonourEnjoyRating", true, r -> addRating(st, r));
        s.route("/api/honour/getHonourEnjoyRating", true, r -> ratings(st, r));
        s.page("/api/honour/getHonourEnjoyWithH5", r -> enjoyPage(st, r));
    }

    // ---------------------------------------------------------------- for tests

    /** A copy of a top-level list of the server's state (e.g. "coupons", "honourEnjoyRatings"). */
    public static JsonArray list(StubServer s, String name) {
        synchronized (s.state) {
            return s.state.list(name).deepCopy();
        }
    }

    /** The property staff take a home menu function on or off line. */
    public static void setMenuOnline(StubServer s, String tag, boolean online) {
        synchronized (s.state) {
            for (JsonObject m : s.state.objects("appMenus")) {
                if (State.str(m, "tag").equals(tag)) {
                    m.addProperty("isOnline", online ? 1 : 0);
                }
            }
        }
    }

    // ---------------------------------------------------------------- offers

    /** The community's offers, newest first; type "1", "2" or "3" keeps that category only. */
    private static JsonObject enjoys(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = st.inCommunity("honourEnjoys", st.communityId(r.user));
        State.newestFirst(all);
        for (JsonObject e : all) {
            if (!r.param("type").isEmpty() && !r.param("type").equals(State.str(e, "type"))) {
                continue;
            }
            JsonObject o = enjoyJson(st, e);
            JsonArray coupons = new JsonArray();
            for (JsonObject c : couponsOf(st, e)) {
                JsonObject co = c.deepCopy();
                co.addProperty("imgPath", st.url(State.str(c, "imgPath")));
                coupons.add(co);
            }
            o.add("coupons", coupons);
            items.add(o);
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /** An offer with its pictures and coupons; isGet 1 on the coupons this user has claimed. */
    private static JsonObject enjoyDetail(State st, Req r) {
        JsonObject e = st.byId("honourEnjoys", r.intParam("id", 0));
        if (e == null) {
            return StubServer.refused("该优惠不存在");
        }
        JsonObject o = enjoyJson(st, e);
        JsonArray imgs = new JsonArray();
        int n = 0;
        for (JsonElement img : e.getAsJsonArray("imgs")) {
            JsonObject i = new JsonObject();
            i.addProperty("id", ++n);
            i.addProperty("honourEnjoyId", State.num(e, "id"));
            i.addProperty("imgPath", st.url(img.getAsString()));
            imgs.add(i);
        }
        o.add("imgs", imgs);
        JsonArray coupons = new JsonArray();
        for (JsonObject c : couponsOf(st, e)) {
            JsonObject co = new JsonObject();
            co.addProperty("id", State.num(c, "id"));
            co.addProperty("honourEnjoyId", State.num(c, "honourEnjoyId"));
            co.addProperty("description", State.str(c, "description"));
            co.addProperty("start", State.str(c, "start"));
            co.addProperty("end", State.str(c, "end"));
            co.addProperty("time", State.num(c, "time"));
            co.addProperty("sendCount", State.num(c, "sendCount") - claims(st, State.num(c, "id")));
            co.addProperty("isGet", claimed(st, r.userId(), State.num(c, "id")) == null ? 0 : 1);
            co.addProperty("imgPath", st.url(State.str(c, "imgPath")));
            coupons.add(co);
        }
        o.add("coupons", coupons);
        o.add("products", new JsonArray());
        o.add("users", new JsonArray());
        o.add("ratings", new JsonArray());
        return StubServer.ok("", o);
    }

    private static JsonObject enjoyJson(State st, JsonObject e) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "type", "title", "content", "address", "start", "end", "rowAddTime"}) {
            o.add(key, e.get(key));
        }
        o.addProperty("imgPath", st.url(State.str(e, "imgPath")));
        o.addProperty("rowUpdateTime", State.str(e, "rowAddTime"));
        return o;
    }

    private static List<JsonObject> couponsOf(State st, JsonObject e) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.objects("honourCoupons")) {
            if (State.num(c, "honourEnjoyId") == State.num(e, "id")) {
                out.add(c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- coupons

    /**
     * Claims an offer's coupon: it becomes one of the user's unused coupons (My coupons). A coupon
     * the user already holds is answered with that one again, as the app opens it this way.
     */
    private static JsonObject claimCoupon(State st, Req r) {
        JsonObject c = st.byId("honourCoupons", r.intParam("couponId", 0));
        if (c == null) {
            return StubServer.refused("优惠券不存在");
        }
        JsonObject mine = claimed(st, r.userId(), State.num(c, "id"));
        if (mine != null) {
            return StubServer.ok("已领取", userCouponJson(st, mine));
        }
        if (claims(st, State.num(c, "id")) >= State.num(c, "sendCount")) {
            return StubServer.refused("优惠券已领完");
        }
        JsonObject u = new JsonObject();
        int id = st.nextId("coupons");
        u.addProperty("id", id);
        u.addProperty("userId", r.userId());
        u.addProperty("honourCouponId", State.num(c, "id"));
        u.addProperty("title", State.str(c, "title"));
        u.addProperty("price", State.str(c, "price"));
        u.addProperty("isUse", 0);
        u.addProperty("start", State.str(c, "start"));
        u.addProperty("end", State.str(c, "end"));
        u.addProperty("imgPath", State.str(c, "imgPath"));
        u.addProperty("rowAddTime", State.now());
        st.list("coupons").add(u);
        return StubServer.ok("领取成功", userCouponJson(st, u));
    }

    private static JsonObject userCouponJson(State st, JsonObject u) {
        JsonObject c = st.byId("honourCoupons", State.num(u, "honourCouponId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", State.num(u, "id"));
        o.addProperty("couponId", State.num(u, "honourCouponId"));
        o.addProperty("title", State.str(u, "title"));
        o.addProperty("description", State.str(c, "description"));
        o.addProperty("start", State.str(u, "start"));
        o.addProperty("end", State.str(u, "end"));
        o.addProperty("useTime", State.num(c, "time"));
        o.addProperty("imgPath", st.url(State.str(u, "imgPath")));
        o.addProperty("bcid", String.valueOf(State.num(u, "id")));
        o.addProperty("serial", String.format("YHJ%08d", State.num(u, "id")));
        return o;
    }

    private static JsonObject claimed(State st, int userId, int couponId) {
        for (JsonObject u : st.objects("coupons")) {
            if (State.num(u, "userId") == userId && State.num(u, "honourCouponId") == couponId) {
                return u;
            }
        }
        return null;
    }

    private static int claims(State st, int couponId) {
        int n = 0;
        for (JsonObject u : st.objects("coupons")) {
            if (State.num(u, "honourCouponId") == couponId) {
                n++;
            }
        }
        return n;
    }

    /** The web page of an offer's coupon (getType 1): what it gives, its dates, how many are left. */
    static String offerCouponPage(State st, Req r) {
        JsonObject c = st.byId("honourCoupons", r.intParam("id", 0));
        if (c == null) {
            return "<html><body><p>优惠券不存在</p></body></html>";
        }
        JsonObject e = st.byId("honourEnjoys", State.num(c, "honourEnjoyId"));
        return "<html><head><meta charset=\"utf-8\"><title>" + State.str(c, "title") + "</title></head><body>"
                + "<h2>" + State.str(c, "title") + "</h2><p>" + State.str(c, "description") + "</p>"
                + "<p>" + (e == null ? "" : State.str(e, "title") + "，" + State.str(e, "address")) + "</p>"
                + "<p>有效期：" + State.str(c, "start") + " 至 " + State.str(c, "end") + "</p>"
                + "<p>剩余：" + (State.num(c, "sendCount") - claims(st, State.num(c, "id"))) + "张</p></body></html>";
    }

    // ---------------------------------------------------------------- comments

    /** A comment on an offer, or a reply to one of its comments (replyId; "" or "null": none). */
    private static JsonObject addRating(State st, Req r) {
        JsonObject e = st.byId("honourEnjoys", r.intParam("id", 0));
        if (e == null) {
            return StubServer.refused("该优惠不存在");
        }
        if (r.param("content").isEmpty()) {
            return StubServer.invalid("评论内容不能为空");
        }
        int replyId = r.intParam("replyId", 0);
        JsonObject reply = replyId == 0 ? null : st.byId("honourEnjoyRatings", replyId);
        if (replyId != 0 && (reply == null || State.num(reply, "honourEnjoyId") != State.num(e, "id"))) {
            return StubServer.refused("回复的评论不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", st.nextId("honourEnjoyRatings"));
        c.addProperty("honourEnjoyId", State.num(e, "id"));
        c.addProperty("userId", r.userId());
        c.addProperty("replyId", replyId);
        c.addProperty("content", r.param("content"));
        c.addProperty("rowAddTime", State.now());
        st.list("honourEnjoyRatings").add(c);
        return StubServer.ok("评论成功", ratingJson(st, c, r.userId()));
    }

    /** An offer's comments, newest first, paged by "int" (the page) as the app sends it. */
    private static JsonObject ratings(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : ratingsOf(st, r.intParam("id", 0))) {
            items.add(ratingJson(st, c, r.userId()));
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("int", 1), r.intParam("rows", 10)));
    }

    private static List<JsonObject> ratingsOf(State st, int enjoyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.objects("honourEnjoyRatings")) {
            if (State.num(c, "honourEnjoyId") == enjoyId) {
                out.add(c);
            }
        }
        State.newestFirst(out);
        return out;
    }

    /** A comment as MessageModel / EnjoyCommentModel read it: poster, text and what it answers. */
    private static JsonObject ratingJson(State st, JsonObject c, int userId) {
        JsonObject poster = st.userById(State.num(c, "userId"));
        JsonObject reply = State.num(c, "replyId") == 0 ? null : st.byId("honourEnjoyRatings", State.num(c, "replyId"));
        JsonObject replyPoster = reply == null ? null : st.userById(State.num(reply, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", State.num(c, "id"));
        o.addProperty("honourEnjoyId", State.num(c, "honourEnjoyId"));
        o.addProperty("buserId", State.num(c, "userId"));
        o.addProperty("nickname", poster == null ? "" : State.str(poster, "nickname"));
        o.addProperty("headPortrait", poster == null ? "" : st.url(State.str(poster, "headPortrait")));
        o.addProperty("content", State.str(c, "content"));
        o.addProperty("replyName", replyPoster == null ? "" : State.str(replyPoster, "nickname"));
        o.addProperty("replyContent", reply == null ? "" : State.str(reply, "content"));
        o.addProperty("rowAddTime", State.str(c, "rowAddTime"));
        o.addProperty("rowUpdateTime", State.str(c, "rowAddTime"));
        o.addProperty("status", 1);
        o.addProperty("isBelongToCurrent", State.num(c, "userId") == userId ? 1 : 0);
        return o;
    }

    // ---------------------------------------------------------------- the offer's web page

    /**
     * The offer's page in EnjoyApartmentdDetailActivity: text, pictures (a tap asks the app to
     * zoom them, bridge type "2"), coupons and comments (a tap on "回复" asks the app for a reply,
     * type "3"); the app hands a sent comment to the page's "functionInJs", which adds it.
     */
    private static String enjoyPage(State st, Req r) {
        JsonObject e = st.byId("honourEnjoys", r.intParam("id", 0));
        if (e == null) {
            return "<html><head><meta charset=\"utf-8\"></head><body><p>该优惠不存在</p></body></html>";
        }
        StringBuilder imgs = new StringBuilder();
        StringBuilder urls = new StringBuilder();
        int i = 0;
        for (JsonElement img : e.getAsJsonArray("imgs")) {
            String url = st.url(img.getAsString());
            urls.append(i == 0 ? "" : ",").append('"').append(url).append('"');
            imgs.append("<img src=\"").append(url).append("\" onclick=\"zoom(").append(i++).append(")\">");
        }
        StringBuilder coupons = new StringBuilder();
        for (JsonObject c : couponsOf(st, e)) {
            coupons.append("<li>").append(State.str(c, "title")).append("：").append(State.str(c, "description")).append("</li>");
        }
        StringBuilder comments = new StringBuilder();
        int userId = r.user == null ? 0 : r.userId();
        for (JsonObject c : ratingsOf(st, State.num(e, "id"))) {
            JsonObject o = ratingJson(st, c, userId);
            comments.append("<li>").append(State.str(o, "nickname"))
                    .append(State.str(o, "replyName").isEmpty() ? "" : " 回复 " + State.str(o, "replyName"))
                    .append("：").append(State.str(o, "content"))
                    .append(" <a href=\"javascript:reply(").append(State.num(c, "id")).append(")\">回复</a></li>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + State.str(e, "title") + "</title>"
                + "<script>var imgs=[" + urls + "];"
                + "function call(d){if(window.WebViewJavascriptBridge)WebViewJavascriptBridge.callHandler('submitFromWeb',d,function(){});}"
                + "function zoom(i){call({type:'2',img_url:imgs,index:''+i});}"
                + "function reply(id){call({type:'3',response_id:''+id});}"
                + "document.addEventListener('WebViewJavascriptBridgeReady',function(){"
                + "WebViewJavascriptBridge.registerHandler('functionInJs',function(d){var c=JSON.parse(d);"
                + "var li=document.createElement('li');li.textContent=c.nickname+(c.replyName?' 回复 '+c.replyName:'')+'：'+c.content;"
                + "document.getElementById('comments').insertBefore(li,document.getElementById('comments').firstChild);});});"
                + "</script></head><body><h2>" + State.str(e, "title") + "</h2>" + imgs
                + "<p>" + State.str(e, "content") + "</p><p>地址：" + State.str(e, "address") + "</p>"
                + "<h3>优惠券</h3><ul>" + coupons + "</ul><h3>评论</h3><ul id=\"comments\">" + comments + "</ul></body></html>";
    }
}
