// Stand-in for the app's server (which can't be had): what the main screen's tabs load at start —
// menu, banners, announcements, activities, the friends index, points, coupon and notice counts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

final class IndexApi {

    private IndexApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        s.route("/api/appmenu/user/getAppMenus", true, r -> appMenus(st, r));
        s.route("/api/indexs/getIndexesImg", true, r -> banners(st, r));
        s.route("/api/announcement/getAllAnnouncement", true, r -> announcements(st, r));
        s.route("/api/activity/getAllActivity", true, r -> activities(st, r));
        s.route("/api/indexs/getFriendsIndexInfo", true, r -> friendsIndex(st, r));
        s.route("/api/user/getUserPoint", true, r -> StubServer.ok("", new JsonPrimitive(State.num(r.user, "points"))));
        s.route("/api/user/getCouponUnusedCount", true, r -> unusedCoupons(st, r));
        s.route("/api/user/getUserNotifyNotReadCount", true, r -> unreadNotices(st, r));
    }

    /** Every menu item in sort order; type 1 fills the home grid, type 2 the fixed entries. */
    private static JsonObject appMenus(State st, Req r) {
        List<JsonObject> items = st.inCommunity("appMenus", st.communityId(r.user));
        items.sort((a, b) -> State.num(a, "sort") - State.num(b, "sort"));
        JsonArray out = new JsonArray();
        for (JsonObject m : items) {
            JsonObject o = m.deepCopy();
            o.addProperty("icon", st.url(State.str(m, "icon")));
            o.addProperty("tagIcon", st.url(State.str(m, "tagIcon")));
            out.add(o);
        }
        return StubServer.ok("", out);
    }

    /** Banners of one place: type 1 service tab, 3 friends tab, 4 home tab. */
    private static JsonObject banners(State st, Req r) {
        int type = r.intParam("type", 0);
        List<JsonObject> items = st.inCommunity("banners", st.communityId(r.user));
        items.sort((a, b) -> State.num(a, "sort") - State.num(b, "sort"));
        JsonArray out = new JsonArray();
        for (JsonObject b : items) {
            if (State.num(b, "type") == type) {
                JsonObject o = b.deepCopy();
                o.addProperty("imgPath", st.url(State.str(b, "imgPath")));
                o.addProperty("imgPathThumbnail", st.url(State.str(b, "imgPath")));
                out.add(o);
            }
        }
        return StubServer.ok("", out);
    }

    /**
     * The community's announcements, newest first; isTop "1" keeps only pinned ones. isNew is 1
     * until the user has read it (a detail path adds the id to the user's readAnnouncements).
     */
    private static JsonObject announcements(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = st.inCommunity("announcements", st.communityId(r.user));
        State.newestFirst(all);
        JsonArray read = r.user.has("readAnnouncements") ? r.user.getAsJsonArray("readAnnouncements") : new JsonArray();
        for (JsonObject a : all) {
            if (r.param("isTop").equals("1") && State.num(a, "isTop") != 1) {
                continue;
            }
            JsonObject o = a.deepCopy();
            o.addProperty("imgPath", st.url(State.str(a, "imgPath")));
            o.addProperty("isNew", read.contains(a.get("id")) ? 0 : 1);
            items.add(o);
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /** The community's activities, newest first; a non-empty type keeps that kind only. */
    private static JsonObject activities(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = st.inCommunity("activities", st.communityId(r.user));
        State.newestFirst(all);
        for (JsonObject a : all) {
            if (!r.param("type").isEmpty() && !r.param("type").equals(State.str(a, "type"))) {
                continue;
            }
            JsonObject o = a.deepCopy();
            o.addProperty("imgPath", st.url(State.str(a, "imgPath")));
            items.add(o);
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /**
     * Shares (type 1), help requests (type 2) and market items (type 3) of the community, newest
     * first, each with its poster's nickname and picture.
     */
    private static JsonObject friendsIndex(State st, Req r) {
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> all = st.inCommunity("posts", st.communityId(r.user));
        State.newestFirst(all);
        for (JsonObject p : all) {
            items.add(postJson(st, p));
        }
        return StubServer.ok("", StubServer.page(items, r.intParam("page", 1), r.intParam("rows", 10)));
    }

    /** A post as the friends lists read it: the stored fields plus poster and image URLs. */
    static JsonObject postJson(State st, JsonObject p) {
        JsonObject o = p.deepCopy();
        JsonObject poster = st.userById(State.num(p, "userId"));
        o.addProperty("buserId", State.num(p, "userId"));
        o.addProperty("nickname", poster == null ? "" : State.str(poster, "nickname"));
        o.addProperty("headPortrait", poster == null ? "" : st.url(State.str(poster, "headPortrait")));
        JsonArray imgs = new JsonArray();
        if (p.has("imgs")) {
            for (JsonElement e : p.getAsJsonArray("imgs")) {
                JsonObject img = e.getAsJsonObject().deepCopy();
                img.addProperty("imgPath", st.url(State.str(img, "imgPath")));
                img.addProperty("imgPathThumbnail", st.url(State.str(img, "imgPath")));
                imgs.add(img);
            }
        }
        o.add("imgs", imgs);
        return o;
    }

    private static JsonObject unusedCoupons(State st, Req r) {
        int n = 0;
        for (JsonObject c : st.objects("coupons")) {
            if (State.num(c, "userId") == r.userId() && State.num(c, "isUse") == 0) {
                n++;
            }
        }
        return StubServer.ok("", new JsonPrimitive(n));
    }

    private static JsonObject unreadNotices(State st, Req r) {
        return StubServer.ok("", new JsonPrimitive(st.unreadNotices(r.userId())));
    }
}
