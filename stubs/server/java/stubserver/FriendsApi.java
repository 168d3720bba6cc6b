// Stand-in for the app's server (which can't be had): the neighbours' area — labels, help
// requests, shares and the owners' market (all kept in the seed's "posts": type 1 share, 2 help,
// 3 market), their comments, likes, reads, reports, and the market guide.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

final class FriendsApi {

    static final int SHARE = 1;
    static final int HELP = 2;
    static final int MARKET = 3;

    private FriendsApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/api/label/getLable", true, r -> labels(st, r));
        s.route("/api/market/getAllMarket", true, r -> marketGuides(st, r));

        s.route("/api/neighbor/getAllNeighborHelp", true, r -> list(st, r, HELP));
        s.route("/api/neighbor/addNeighborHelp", true, r -> add(st, r, HELP));
        s.route("/api/neighbor/getNeighborDetail", true, r -> detail(st, r, HELP, r.intParam("messageCount", 10)));
        s.route("/api/neighbor/getNeighborMessage", true, r -> comments(st, r, HELP));
        s.route("/api/neighbor/addNeighborMessage", true, r -> comment(st, r, HELP, "content"));
        s.route("/api/neighbor/readNeighborHelp", true, r -> read(st, r, HELP));
        s.route("/api/neighbor/zanNeighborHelp", true, r -> zan(st, r, HELP, true));
        s.route("/api/neighbor/cancelZanNeighborHelp", true, r -> zan(st, r, HELP, false));
        s.route("/api/neighbor/deleteNeighborHelp", true, r -> delete(st, r, HELP));
        s.route("/api/neighbor/endNeighborHelp", true, r -> end(st, r, HELP));
        s.route("/api/neighbor/reportNeighborHelp", true, r -> report(st, r, HELP));

        s.route("/api/likeshare/getAllLikeShare", true, r -> list(st, r, SHARE));
        s.route("/api/likeshare/addLikeShare", true, r -> add(st, r, SHARE));
        s.route("/api/likeshare/getLikeShareDetail", true, r -> detail(st, r, SHARE, r.intParam("ratingCount", 10)));
        s.route("/api/likeshare/getLikeShareRating", true, r -> comments(st, r, SHARE));
        s.route("/api/likeshare/ratingLikeShare", true, r -> comment(st, r, SHARE, "ratingContent"));
        s.route("/api/likeshare/readLikeShare", true, r -> read(st, r, SHARE));
        s.route("/api/likeshare/zanLikeShare", true, r -> zan(st, r, SHARE, true));
        s.route("/api/likeshare/cancelZanLikeShare", true, r -> zan(st, r, SHARE, false));
        s.route("/api/likeshare/deleteLikeShare", true, r -> delete(st, r, SHARE));
        s.route("/api/likeshare/reportLikeShare", true, r -> report(st, r, SHARE));

        s.route("/api/ownersmarket/getAllOwnersMarket", true, r -> list(st, r, MARKET));
        s.route("/api/ownersmarket/addOwnersMarket", true, r -> add(st, r, MARKET));
        s.route("/api/ownersmarket/getOwnersMarketDetail", true, r -> detail(st, r, MARKET, r.intParam("ratingCount", 10)));
        s.route("/api/ownersmarket/getOwnersMarketRating", true, r -> comments(st, r, MARKET));
        s.route("/api/ownersmarket/ratingOwnersMarket", true, r -> comment(st, r, MARKET, "ratingContent"));
        s.route("/api/ownersmarket/zanOwnersMarket", true, r -> zan(st, r, MARKET, true));
        s.route("/api/ownersmarket/cancelZanOwnersMarket", true, r -> zan(st, r, MARKET, false));
        s.route("/api/ownersmarket/deleteOwnersMarket", true, r -> delete(st, r, MARKET));
        s.route("/api/ownersmarket/endOwnersMarket", true, r -> end(st, r, MARKET));
        s.route("/api/ownersmarket/reportOwnersMarket", true, r -> report(st, r, MARKET));
    }

    /** The community's labels of one type (1 share, 2 help, 3 market). */
    private static JsonObject labels(State st, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject l : st.inCommunity("labels", st.communityId(r.user))) {
            if (State.num(l, "typeId") == r.intParam("type", 0)) {
                out.add(l.deepCopy());
            }
        }
        return StubServer.ok("", out);
    }

    /** The community's market guides, newest first. */
    private static JsonObject marketGuides(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = st.inCommunity("marketGuides", st.communityId(r.user));
        all.sort((a, b) -> State.str(b, "rowUpdateTime").compareTo(State.str(a, "rowUpdateTime")));
        for (JsonObject g : all) {
            JsonObject o = g.deepCopy();
            o.addProperty("imgPath", st.url(State.str(g, "imgPath")));
            items.add(o);
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /**
     * The community's posts of one type, newest first; isGetCurrentUser "Y" keeps the user's own,
     * a non-empty label keeps that label only.
     */
    private static JsonObject list(State st, Req r, int type) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = st.inCommunity("posts", st.communityId(r.user));
        State.newestFirst(all);
        for (JsonObject p : all) {
            if (State.num(p, "type") != type
                    || r.param("isGetCurrentUser").equals("Y") && State.num(p, "userId") != r.userId()
                    || !r.param("label").isEmpty() && !r.param("label").equals(State.str(p, "label"))) {
                continue;
            }
            items.add(postJson(st, r, p));
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /** A post as the lists and details read it. */
    private static JsonObject postJson(State st, Req r, JsonObject p) {
        JsonObject o = IndexApi.postJson(st, p);
        o.remove("zanUserIds");
        JsonObject poster = st.userById(State.num(p, "userId"));
        JsonObject buser = new JsonObject();
        buser.addProperty("id", State.num(p, "userId"));
        buser.addProperty("nickname", poster == null ? "" : State.str(poster, "nickname"));
        buser.addProperty("headPortrait", poster == null ? "" : st.url(State.str(poster, "headPortrait")));
        o.add("buser", buser);
        o.addProperty("helpCount", State.num(p, "ratingCount"));
        o.addProperty("isZan", zanUsers(p).contains(r.user.get("id")) ? 1 : 0);
        o.addProperty("isBelongToCurrent", State.num(p, "userId") == r.userId() ? 1 : 0);
        o.addProperty("isCurrent", State.num(p, "userId") == r.userId() ? 1 : 0);
        o.addProperty("endId", State.num(p, "endId"));
        return o;
    }

    /** A new post from the form; its pictures are the uploaded "imgs" parts. */
    private static JsonObject add(State st, Req r, int type) {
        String title = r.param("title");
        String content = r.param("content");
        if (type == HELP && (title.isEmpty() || content.isEmpty() || r.param("reward").isEmpty())
                || type == MARKET && (title.isEmpty() || content.isEmpty() || r.param("price").isEmpty())) {
            return StubServer.invalid("请填写信息!");
        }
        if (content.isEmpty()) {
            return StubServer.invalid("请填写内容");
        }
        JsonObject label = st.byId("labels", r.intParam("labelId", 0));
        JsonObject p = new JsonObject();
        p.addProperty("id", st.nextId("posts"));
        p.addProperty("communityId", st.communityId(r.user));
        p.addProperty("type", type);
        p.addProperty("userId", r.userId());
        p.addProperty("title", title);
        p.addProperty("content", content);
        p.addProperty("label", label == null ? "" : State.str(label, "content"));
        p.addProperty("labelId", label == null ? 0 : State.num(label, "id"));
        if (type == HELP) {
            p.addProperty("reward", r.param("reward"));
            p.addProperty("status", 0);
        } else if (type == MARKET) {
            p.addProperty("price", r.param("price"));
            p.addProperty("shareType", r.param("shareType").equals("1") ? "1" : "0");
            p.addProperty("status", 0);
        } else {
            p.add("status", JsonNull.INSTANCE);
        }
        p.addProperty("endId", 0);
        p.addProperty("rowAddTime", State.now());
        p.addProperty("readCount", 0);
        p.addProperty("zanCount", 0);
        p.addProperty("ratingCount", 0);
        JsonArray imgs = new JsonArray();
        int imgId = nextImgId(st);
        for (String path : r.files.getOrDefault("imgs", new ArrayList<>())) {
            JsonObject img = new JsonObject();
            img.addProperty("id", imgId++);
            img.addProperty("imgPath", path);
            imgs.add(img);
        }
        p.add("imgs", imgs);
        p.add("zanUserIds", new JsonArray());
        st.list("posts").add(p);
        return StubServer.ok("发布成功", new JsonArray());
    }

    private static int nextImgId(State st) {
        int max = 0;
        for (JsonObject p : st.objects("posts")) {
            if (p.has("imgs")) {
                for (JsonElement e : p.getAsJsonArray("imgs")) {
                    max = Math.max(max, State.num(e.getAsJsonObject(), "id"));
                }
            }
        }
        return max + 1;
    }

    /** The post of this type with the request's id, in the user's community; null if none. */
    private static JsonObject post(State st, Req r, int type) {
        JsonObject p = st.byId("posts", r.intParam("id", 0));
        if (p == null || State.num(p, "type") != type
                || p.has("communityId") && State.num(p, "communityId") != st.communityId(r.user)) {
            return null;
        }
        return p;
    }

    /**
     * A post with its first comments: msgs (help) or ratings (share, market). Opening a market
     * item counts as a read (it has no read path of its own).
     */
    private static JsonObject detail(State st, Req r, int type, int count) {
        JsonObject p = post(st, r, type);
        if (p == null) {
            return StubServer.invalid("该信息不存在或已删除");
        }
        if (type == MARKET) {
            p.addProperty("readCount", State.num(p, "readCount") + 1);
        }
        JsonObject o = postJson(st, r, p);
        JsonArray first = new JsonArray();
        for (JsonElement c : StubServer.page(commentsOf(st, p), 1, count).getAsJsonArray("content")) {
            first.add(c);
        }
        o.add(type == HELP ? "msgs" : "ratings", first);
        return StubServer.ok("", o);
    }

    /** The post's comments, newest first, in the shape of MessageModel. */
    private static List<JsonObject> commentsOf(State st, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = st.objects("postComments");
        all.sort((a, b) -> State.num(b, "id") - State.num(a, "id"));
        for (JsonObject c : all) {
            if (State.num(c, "postId") == State.num(p, "id")) {
                out.add(commentJson(st, c));
            }
        }
        return out;
    }

    private static JsonObject commentJson(State st, JsonObject c) {
        JsonObject u = st.userById(State.num(c, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", State.num(c, "id"));
        o.addProperty("nickname", u == null ? "" : State.str(u, "nickname"));
        o.addProperty("headPortrait", u == null ? "" : st.url(State.str(u, "headPortrait")));
        o.addProperty("content", State.str(c, "content"));
        JsonObject reply = State.num(c, "replyId") == 0 ? null : st.byId("postComments", State.num(c, "replyId"));
        JsonObject replyUser = reply == null ? null : st.userById(State.num(reply, "userId"));
        o.addProperty("replyName", replyUser == null ? null : State.str(replyUser, "nickname"));
        o.addProperty("replyContent", reply == null ? null : State.str(reply, "content"));
        o.addProperty("rowAddTime", State.str(c, "rowAddTime"));
        return o;
    }

    /** One page of the post's comments. */
    private static JsonObject comments(State st, Req r, int type) {
        JsonObject p = post(st, r, type);
        if (p == null) {
            return StubServer.invalid("该信息不存在或已删除");
        }
        return StubServer.ok("", StubServer.page(commentsOf(st, p), r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /** A new comment (a reply when replyId names a comment of the post); answers the comment. */
    private static JsonObject comment(State st, Req r, int type, String contentField) {
        JsonObject p = post(st, r, type);
        if (p == null) {
            return StubServer.invalid("该信息不存在或已删除");
        }
        if (r.param(contentField).isEmpty()) {
            return StubServer.invalid("请输入评论内容");
        }
        JsonObject reply = st.byId("postComments", r.intParam("replyId", 0));
        JsonObject c = new JsonObject();
        c.addProperty("id", st.nextId("postComments"));
        c.addProperty("postId", State.num(p, "id"));
        c.addProperty("userId", r.userId());
        c.addProperty("content", r.param(contentField));
        c.addProperty("replyId", reply != null && State.num(reply, "postId") == State.num(p, "id") ? State.num(reply, "id") : 0);
        c.addProperty("rowAddTime", State.now());
        st.list("postComments").add(c);
        p.addProperty("ratingCount", State.num(p, "ratingCount") + 1);
        return StubServer.ok("", commentJson(st, c));
    }

    private static JsonObject read(State st, Req r, int type) {
        JsonObject p = post(st, r, type);
        if (p == null) {
            return StubServer.invalid("该信息不存在或已删除");
        }
        p.addProperty("readCount", State.num(p, "readCount") + 1);
        return StubServer.ok("", new JsonArray());
    }

    private static JsonArray zanUsers(JsonObject p) {
        if (!p.has("zanUserIds")) {
            p.add("zanUserIds", new JsonArray());
        }
        return p.getAsJsonArray("zanUserIds");
    }

    /** Likes (once per user) or takes the like back. */
    private static JsonObject zan(State st, Req r, int type, boolean like) {
        JsonObject p = post(st, r, type);
        if (p == null) {
            return StubServer.invalid("该信息不存在或已删除");
        }
        JsonArray users = zanUsers(p);
        boolean liked = users.contains(r.user.get("id"));
        if (like == liked) {
            return StubServer.refused(like ? "您已经赞过了" : "您还没有赞过");
        }
        if (like) {
            users.add(r.userId());
        } else {
            users.remove(r.user.get("id"));
        }
        p.addProperty("zanCount", Math.max(0, State.num(p, "zanCount") + (like ? 1 : -1)));
        return StubServer.ok("", new JsonArray());
    }

    /** Removes the user's own post. */
    private static JsonObject delete(State st, Req r, int type) {
        JsonObject p = post(st, r, type);
        if (p == null) {
            return StubServer.invalid("该信息不存在或已删除");
        }
        if (State.num(p, "userId") != r.userId()) {
            return StubServer.refused("只能删除自己发布的信息");
        }
        st.list("posts").remove(p);
        return StubServer.ok("删除成功", new JsonArray());
    }

    /** The poster accepts a comment (help) or closes the deal on it (market): status 1, endId. */
    private static JsonObject end(State st, Req r, int type) {
        JsonObject p = post(st, r, type);
        if (p == null) {
            return StubServer.invalid("该信息不存在或已删除");
        }
        if (State.num(p, "userId") != r.userId()) {
            return StubServer.refused("只有发布者可以操作");
        }
        if (State.num(p, "status") == 1) {
            return StubServer.refused(type == HELP ? "已经采纳过了" : "已经成交了");
        }
        JsonObject c = st.byId("postComments", r.intParam("messageId", 0));
        if (c == null || State.num(c, "postId") != State.num(p, "id")) {
            return StubServer.invalid("该评论不存在");
        }
        p.addProperty("status", 1);
        p.addProperty("endId", State.num(c, "id"));
        return StubServer.ok("", new JsonArray());
    }

    /** Stores a report of the post by the user. */
    private static JsonObject report(State st, Req r, int type) {
        JsonObject p = post(st, r, type);
        if (p == null) {
            return StubServer.invalid("该信息不存在或已删除");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", st.nextId("postReports"));
        o.addProperty("postId", State.num(p, "id"));
        o.addProperty("userId", r.userId());
        o.addProperty("rowAddTime", State.now());
        st.list("postReports").add(o);
        return StubServer.ok("", new JsonArray());
    }
}
