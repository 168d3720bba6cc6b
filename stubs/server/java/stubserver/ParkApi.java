// Stand-in for the app's server (which can't be had), its parking side: the user's bound cars
// (monthly "1" or temporary "0", in "1" or out "-1" of the car park, locked or not), the fee owed
// since entry, payment orders, and each car's parking history by month.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Req;

final class ParkApi {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private ParkApi() {
    }

    static void register(StubServer s) {
        State st = s.state;
        // Seed times are relative to the server's start: minutes parked, months and days ago.
        long now = System.currentTimeMillis();
        for (JsonObject car : st.objects("cars")) {
            if (car.has("parkedMinutes")) {
                car.addProperty("intime", format(new Date(now - State.num(car, "parkedMinutes") * 60000L)));
                car.remove("parkedMinutes");
            }
        }
        for (JsonObject rec : st.objects("parkRecords")) {
            if (rec.has("monthsAgo")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -State.num(rec, "monthsAgo"));
                c.set(Calendar.DAY_OF_MONTH, State.num(rec, "day"));
                c.set(Calendar.HOUR_OF_DAY, 8);
                rec.addProperty("entryTime", format(c.getTime()));
                c.add(Calendar.MINUTE, State.num(rec, "minutes"));
                rec.addProperty("exitime", format(c.getTime()));
                rec.remove("monthsAgo");
                rec.remove("day");
            }
        }
        s.route("/api/park/getAllBindCar", true, r -> StubServer.ok("", cars(st, r)));
        s.route("/api/park/car/payment", true, r -> {
            JsonObject car = car(st, r);
            return car == null ? StubServer.refused("未绑定该车辆") : StubServer.ok("", view(st, car));
        });
        s.route("/api/park/bindCar", true, r -> bind(st, r));
        s.route("/api/park/unbindCar", true, r -> {
            JsonObject car = car(st, r);
            if (car == null) {
                return StubServer.refused("未绑定该车辆");
            }
            st.list("cars").remove(car);
            return StubServer.ok("解绑成功", null);
        });
        s.route("/api/park/lockOrUnLockCar", true, r -> {
            JsonObject car = car(st, r);
            if (car == null || "-1".equals(State.str(car, "inout"))) {
                return StubServer.refused(car == null ? "未绑定该车辆" : "车辆不在场内");
            }
            car.addProperty("lock", "1".equals(r.param("type")) ? "1" : "0");
            return StubServer.ok("操作成功", null);
        });
        s.route("/api/park/getParkHistory", true, r -> history(st, r));
        s.route("/api/park/getCharge", true, r -> charge(st, r));
    }

    /** The user's car with the request's plate, or null. */
    private static JsonObject car(State st, Req r) {
        for (JsonObject car : st.objects("cars")) {
            if (State.num(car, "userId") == State.num(r.user, "id") && State.str(car, "vehicleno").equals(r.param("vehicleno"))) {
                return car;
            }
        }
        return null;
    }

    private static JsonArray cars(State st, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject car : st.objects("cars")) {
            if (State.num(car, "userId") == State.num(r.user, "id")) {
                out.add(view(st, car));
            }
        }
        return out;
    }

    /** A car as the app reads it (CarInfo), with the minutes parked and the fee owed up to now. */
    private static JsonObject view(State st, JsonObject car) {
        JsonObject o = car.deepCopy();
        o.remove("userId");
        o.addProperty("carImg", st.url(State.str(car, "carImg")));
        boolean in = "1".equals(State.str(car, "inout"));
        int minutes = in ? (int) ((System.currentTimeMillis() - parse(State.str(car, "intime")).getTime()) / 60000) : 0;
        o.addProperty("chargeTime", in ? State.str(car, "intime") : "");
        o.addProperty("chargeDuration", String.valueOf(minutes));
        o.addProperty("amount", in && "0".equals(State.str(car, "vehiclemode")) ? fee(st, minutes) : "0");
        return o;
    }

    /** The temporary fee: the hourly rate for each hour begun. */
    private static String fee(State st, int minutes) {
        int hours = (minutes + 59) / 60;
        return String.valueOf(hours * st.data.get("parkingFeePerHour").getAsInt());
    }

    private static JsonObject bind(State st, Req r) {
        String plate = r.param("vehicleno");
        if (plate.isEmpty()) {
            return StubServer.invalid("请填写车牌号码");
        }
        for (JsonObject car : st.objects("cars")) {
            if (State.str(car, "vehicleno").equalsIgnoreCase(plate)) {
                return StubServer.refused("该车辆已被绑定");
            }
        }
        JsonObject car = new JsonObject();
        car.addProperty("userId", State.num(r.user, "id"));
        car.addProperty("vehicleno", plate);
        car.addProperty("vehicleid", r.param("vehicleid"));
        car.addProperty("vehiclemode", "0");
        car.addProperty("inout", "-1");
        car.addProperty("lock", "0");
        car.addProperty("parkingname", "");
        car.addProperty("carImg", "");
        st.list("cars").add(car);
        return StubServer.ok("绑定成功", null);
    }

    /**
     * The car's exits between beginTime (inclusive) and endTime (exclusive), grouped by month,
     * newest month first, each month's records newest first; paged over the months.
     */
    private static JsonObject history(State st, Req r) {
        Date from = parse(r.param("beginTime"));
        Date to = parse(r.param("endTime"));
        Map<String, List<JsonObject>> months = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject rec : st.objects("parkRecords")) {
            Date exit = parse(State.str(rec, "exitime"));
            if (State.str(rec, "veicleno").equals(r.param("vehicleno")) && !exit.before(from) && exit.before(to)) {
                months.computeIfAbsent(State.str(rec, "exitime").substring(0, 7) + "-01 00:00:00", k -> new ArrayList<>()).add(rec);
            }
        }
        List<JsonObject> content = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> month : months.entrySet()) {
            month.getValue().sort((a, b) -> State.str(b, "exitime").compareTo(State.str(a, "exitime")));
            JsonObject m = new JsonObject();
            m.addProperty("dateStr", month.getKey());
            JsonArray records = new JsonArray();
            month.getValue().forEach(records::add);
            m.add("parkExitRecord", records);
            content.add(m);
        }
        return StubServer.ok("", StubServer.page(content, r.intParam("pageNo", 1), r.intParam("pageSize", 10)));
    }

    /**
     * A payment order for the fee owed, once the signature checks out: the fields sorted by name,
     * empty ones left out, joined as k=v&..., lower-cased, MD5 in hex, with the parking token.
     */
    private static JsonObject charge(State st, Req r) {
        Map<String, String> fields = new TreeMap<>();
        for (String k : new String[]{"vehicleno", "entryTime", "chargeTime", "exitTime", "duration", "price", "channel", "dateStr"}) {
            fields.put(k, r.param(k));
        }
        fields.put("parking_token", st.data.get("parkingToken").getAsString());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (!e.getValue().isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        if (!md5(sb.toString().toLowerCase()).equalsIgnoreCase(r.param("signStr"))) {
            return StubServer.invalid("签名错误");
        }
        JsonObject car = car(st, r);
        if (car == null) {
            return StubServer.refused("未绑定该车辆");
        }
        if (!r.param("price").equals(State.str(view(st, car), "amount"))) {
            return StubServer.refused("金额不符，请刷新后重试");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "PK" + System.currentTimeMillis() + st.digits(3));
        order.addProperty("vehicleno", car.get("vehicleno").getAsString());
        order.addProperty("amount", r.param("price"));
        order.addProperty("channel", r.param("channel"));
        order.addProperty("entryTime", r.param("entryTime"));
        order.addProperty("exitTime", r.param("exitTime"));
        order.addProperty("duration", r.param("duration"));
        order.addProperty("paid", false);
        st.list("parkOrders").add(order);
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", order.get("orderNo").getAsString());
        out.addProperty("amount", r.param("price"));
        out.addProperty("channel", r.param("channel"));
        return StubServer.ok("", out);
    }

    /**
     * A paid parking order: the car leaves the car park and the stay goes into its history.
     * Returns null when the order number is not a parking order.
     */
    static JsonObject paid(State st, String orderNo) {
        for (JsonObject order : st.objects("parkOrders")) {
            if (State.str(order, "orderNo").equals(orderNo)) {
                if (order.get("paid").getAsBoolean()) {
                    return StubServer.refused("订单已支付");
                }
                order.addProperty("paid", true);
                for (JsonObject car : st.objects("cars")) {
                    if (State.str(car, "vehicleno").equals(State.str(order, "vehicleno"))) {
                        car.addProperty("inout", "-1");
                        car.addProperty("lock", "0");
                        JsonObject rec = new JsonObject();
                        rec.addProperty("veicleno", State.str(car, "vehicleno"));
                        rec.addProperty("vehiclemode", State.str(car, "vehiclemode"));
                        rec.addProperty("entryTime", State.str(order, "entryTime"));
                        rec.addProperty("exitime", State.str(order, "exitTime"));
                        rec.addProperty("duration", State.str(order, "duration") + "分钟");
                        rec.addProperty("accountCharge", State.str(order, "amount"));
                        rec.addProperty("payType", "wx".equals(State.str(order, "channel")) ? "微信" : "支付宝");
                        rec.addProperty("orderNum", orderNo);
                        st.list("parkRecords").add(rec);
                    }
                }
                return StubServer.ok("支付成功", null);
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(Date d) {
        return new SimpleDateFormat(TIME).format(d);
    }

    private static Date parse(String s) {
        try {
            return new SimpleDateFormat(s.length() > 10 ? TIME : "yyyy-MM-dd").parse(s);
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
