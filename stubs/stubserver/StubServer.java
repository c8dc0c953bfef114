// Stands in for the app's remote server: the endpoints under simple_app_ctrl/ and app_ctrl/, the pictures
// under /public/uploads/ and the /terms and /app_contact pages. State lives in memory, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    /** Profile keys sent as plain strings by complete_user_details and get_profile_details. */
    static final String[] KEYS = {"posted_for", "register_no", "profile_id", "full_name", "email", "pic_password", "dob",
            "place", "gender", "marital_status", "height", "religion_id", "cast_id", "job_category", "education_category",
            "education_description", "schooling_details", "career_details", "job_description", "weight", "body_type",
            "complexion", "physical_status", "special_cases", "father_name", "father_job", "mother_name", "mother_job",
            "guardian", "family_values", "family_type", "family_status", "residential_status", "country_id", "state_id",
            "district_id", "route_to_residence", "monthly_income", "hobbies", "entertainment", "language_style",
            "mother_tounge", "languages_known", "star", "dob_malayalam", "birth_time", "birth_place", "rasi",
            "janana_sishta", "jatahakam_type", "non_matching_star", "preferable_stars", "partner_age_from",
            "partner_age_to", "partner_height_from", "partner_height_to", "partner_marital_status", "partner_religion_id",
            "present_address", "permenant_address", "location", "land", "house", "vehicle", "others",
            "income_from_all_sourses", "mobile_number", "username", "blog_or_website", "social_network_links",
            "partner_education_category", "partner_job_category", "partner_location", "partner_jathakam_type",
            "partner_concepts", "partner_special_cases"};
    static final String[] RASIS = {"meenam", "medam", "edavam", "midhunam", "karkkidakam", "chingam", "kanni", "thulam",
            "vrishchikam", "dhanu", "makaram", "kumbham"};
    /** Chart keys the readers read with a trailing space. */
    static final List<String> SPACED = Arrays.asList("grahanila_midhunam", "grahanila_thulam", "grahanila_kumbham", "navamsakam_midhunam");

    static class Params extends HashMap<String, String> {
        String param(String k) { return getOrDefault(k, ""); }
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Set<String> likes = new HashSet<>(), interests = new HashSet<>();
    private final Map<String, String> requests = new HashMap<>();
    private final List<JsonObject> notifications = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Function<Params, JsonElement>> endpoints = new HashMap<>();
    private int nextId = 1;

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start().url());
        Thread.currentThread().join();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private StubServer() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(System.getProperty("stubserver.seed", "stubs/stubserver/seed.json"));
        seed = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonArray photos = new JsonArray();
            for (JsonElement name : m.getAsJsonArray("photos")) {
                photos.add(obj("id", id(), "name", name.getAsString()));
                uploads.put(name.getAsString(), png(name.getAsString()));
            }
            m.add("photos", photos);
            members.put(field(m, "id"), m);
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) likes.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("interests")) interests.add(e.getAsString());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("address_requests").entrySet()) requests.put(e.getKey(), e.getValue().getAsString());
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("notification_id", id());
            notifications.add(n);
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private void routes() {
        // sign in, register
        endpoints.put("user_login", p -> {
            for (JsonObject m : members.values())
                if (field(m, "username").equals(p.param("username")) && field(m, "password").equals(p.param("password")))
                    return obj("status", true, "message", "Login successful", "user", user(m));
            return obj("status", false, "message", "Invalid username or password");
        });
        endpoints.put("forgot_password", p -> {
            JsonObject m = byName(p.param("username"));
            return m == null ? obj("status", false, "message", "No account with that user name")
                    : obj("status", true, "message", "Password reset details sent to " + field(m, "email"));
        });
        endpoints.put("otp_verification", p -> obj("status", true, "message", "OTP sent", "otp", String.format("%06d", new Random().nextInt(1000000))));
        endpoints.put("register_user_new", p -> {
            if (byName(p.param("username")) != null) return obj("status", false, "message", "User name already taken");
            String id = String.valueOf(members.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
            JsonObject m = obj("id", id, "username", p.param("username"), "password", p.param("password"), "full_name", p.param("name"),
                    "mobile_number", p.param("mobile"), "country_code", p.param("country_code"), "email", p.param("email"),
                    "dob", p.param("dob"), "gender", p.param("gender"), "religion_id", p.param("religion"), "cast_id", p.param("caste"),
                    "location", p.param("location"), "place", p.param("location"), "posted_for", "Self",
                    "profile_id", "SM" + (1000 + Integer.parseInt(id)), "register_no", "REG" + (1000 + Integer.parseInt(id)),
                    "photos", new JsonArray(), "profile_picture", "");
            members.put(id, m);
            return obj("status", true, "message", "Registration successful", "user", user(m));
        });
        endpoints.put("change_password", p -> {
            JsonObject m = me(p);
            if (!field(m, "password").equals(p.param("old_password"))) return obj("status", false, "message", "Old password is wrong");
            m.addProperty("password", p.param("new_password"));
            return obj("status", true, "message", "Password changed");
        });

        // look-up lists
        endpoints.put("get_religion_list", p -> seed.getAsJsonArray("religions"));
        endpoints.put("get_caste_list", p -> children("castes", "religion_id", p.param("religion_id")));
        endpoints.put("get_country_list", p -> seed.getAsJsonArray("countries"));
        endpoints.put("get_state_list", p -> children("states", "country_id", p.param("country_id")));
        endpoints.put("get_district_list", p -> children("districts", "state_id", p.param("state_id")));
        endpoints.put("get_education_categories", p -> obj("status", true, "education_category_list", seed.get("education")));
        endpoints.put("get_job_categories", p -> obj("status", true, "job_categories", seed.get("jobs")));

        // profile lists
        endpoints.put("new_get_all_profile_list", p -> page(p, m -> common(p, m), "profileList", " "));
        endpoints.put("new_matched_profile", p -> page(p, m -> common(p, m) && prefers(me(p), m), "profileList", " "));
        endpoints.put("search_profile_list", p -> page(p, m -> common(p, m)
                && in(p.param("marital_status_filter"), field(m, "marital_status"))
                && in(p.param("education_filter"), field(m, "education_category"))
                && in(p.param("job_filter"), field(m, "job_category"))
                && in(p.param("country_filter"), field(m, "country_id"), lookup("countries", "country_id", field(m, "country_id"), "country_name"))
                && in(p.param("state_filter"), field(m, "state_id"), lookup("states", "state_id", field(m, "state_id"), "state_name"))
                && in(p.param("district_filter"), field(m, "district_id"), district(m))
                && between(field(m, "height"), p.param("height_from_filter"), p.param("height_to_filter")), "searchList", ""));
        endpoints.put("get_my_profile_liked_list", p -> page(p, m -> likes.contains(field(m, "id") + ">" + p.param("user_id")), "profileList", " "));
        endpoints.put("get_liked_profile_list", p -> page(p, m -> likes.contains(p.param("user_id") + ">" + field(m, "id")), "profileList", " "));
        endpoints.put("get_my_profile_intrested_list", p -> page(p, m -> interests.contains(field(m, "id") + ">" + p.param("user_id")), "profileList", " "));
        endpoints.put("get_intrested_profile_list", p -> page(p, m -> interests.contains(p.param("user_id") + ">" + field(m, "id")), "profileList", " "));

        // likes, interests, address requests, notifications
        endpoints.put("set_profile_liked", p -> mark(p, likes, true, "like_count", 1));
        endpoints.put("set_profile_disliked", p -> mark(p, likes, false, "like_count", 1));
        endpoints.put("set_profile_intrested", p -> mark(p, interests, true, "interest_count", 0));
        endpoints.put("set_profile_disintrested", p -> mark(p, interests, false, "interest_count", 0));
        endpoints.put("addressRequest", p -> {
            JsonObject me = me(p);
            String key = p.param("user_id") + ">" + p.param("profile_id");
            if (requests.containsKey(key)) return obj("status", false, "request_status", true, "message", "Address request already sent");
            if (!use(me, "address_view")) return obj("status", false, "request_status", false, "message", "Please upgrade your package");
            requests.put(key, "0");
            return obj("status", true, "request_status", true, "message", "Address request sent");
        });
        endpoints.put("get_notifications", p -> {
            JsonArray list = new JsonArray();
            List<JsonObject> all = new ArrayList<>(notifications);
            Collections.reverse(all);
            for (JsonObject n : all) {
                if (!field(n, "to").equals(p.param("user_id")) || list.size() >= count(p)) continue;
                if (!p.param("last_notification_id").isEmpty() && num(field(n, "notification_id")) >= num(p.param("last_notification_id"))) continue;
                if (p.param("notification_status").equals("0") && n.get("notification_status").getAsInt() == 0) continue;
                JsonObject from = members.get(field(n, "from"));
                list.add(obj("notification_id", field(n, "notification_id"), "visited_person_id", field(from, "id"),
                        "visited_person_name", field(from, "full_name"), "visited_profile_id", field(from, "profile_id"),
                        "visited_image", field(from, "profile_picture"), "date", field(n, "date"),
                        "action", n.get("action"), "notification_status", n.get("notification_status")));
            }
            return list.size() == 0 ? obj("Status", false, "message", "No notifications") : obj("Status", true, "notifications", list);
        });
        endpoints.put("set_notification_status", p -> {
            List<String> ids = list(p.param("notification_ids"));
            for (JsonObject n : notifications)
                if (field(n, "to").equals(p.param("user_id")) && ids.contains(field(n, "notification_id"))) n.addProperty("notification_status", 0);
            return obj("Status", true, "message", "Notifications marked as viewed");
        });

        // own and other profiles
        endpoints.put("complete_user_details", p -> details(me(p), "profilephoto", "otherphotos"));
        endpoints.put("get_profile_details", p -> {
            JsonObject m = members.get(p.param("profile_id"));
            if (!p.param("user_id").equals(p.param("profile_id"))) m.addProperty("people_visited_count", String.valueOf(num(field(m, "people_visited_count")) + 1));
            JsonObject o = details(m, "profile_photo", "photos");
            String status = requests.getOrDefault(p.param("user_id") + ">" + p.param("profile_id"), "");
            o.addProperty("request_status", status);
            if (!status.equals("2")) for (String k : new String[]{"present_address", "permenant_address", "route_to_residence"}) o.addProperty(k, "");
            return o;
        });
        endpoints.put("edit_basic_details", p -> edit(p, "name>full_name", "date_of_birth>dob", "gender", "religion_id",
                "caste_id>cast_id", "height", "mobile_no>mobile_number", "email_id>email", "user_name>username", "marital_status",
                "education_description", "job_category", "education_category", "schooling_details", "career_details",
                "job_description", "profile_photo_password>pic_password"));
        endpoints.put("edit_family_details", p -> {
            JsonArray siblings = new JsonArray();
            for (JsonElement e : array(p.param("siblings")))
                siblings.add(obj("name", field(e.getAsJsonObject(), "name"), "status", field(e.getAsJsonObject(), "marital_status")));
            if (p.containsKey("siblings")) me(p).add("details_of_siblings", siblings);
            return edit(p, "fathers_name>father_name", "fathers_job>father_job", "mothers_name>mother_name",
                    "mothers_job>mother_job", "guardian", "present_address", "permanent_address>permenant_address",
                    "country_id", "state_id", "district_id", "location", "route_to_residence", "family_values", "family_type",
                    "family_status", "residential_status", "land", "house", "vehicle", "monthly_income",
                    "income_from_all_sources>income_from_all_sourses", "others");
        });
        endpoints.put("edit_unique_details", p -> edit(p, "bolg_or_website>blog_or_website", "social_network_links", "hobbies",
                "entertainment", "language_style", "mother_tounge", "languages_known"));
        endpoints.put("edit_physical_details", p -> edit(p, "weight", "body_type", "complexion", "physical_status", "special_cases"));
        endpoints.put("edit_horoscope_details", p -> {
            for (String kind : new String[]{"grahanila_", "navamsakam_"})
                for (String rasi : RASIS)
                    if (p.containsKey(kind + rasi)) me(p).add(kind + rasi, array(p.param(kind + rasi)));
            return edit(p, "star", "dob_malayalam", "birth_time", "birth_place", "rasi", "janana_sishta", "jatahakam_type",
                    "non_matching_star", "preferable_stars");
        });
        endpoints.put("edit_partner_preference", p -> edit(p, "partner_age_from", "partner_age_to", "partner_height_from",
                "partner_height_to", "partner_marital_status", "partner_religion_id", "partner_education_category",
                "partner_job_category", "partner_location", "partner_jathakam_type", "partner_concepts",
                "partner_special_cases", "partner_caste_ids"));

        // photos
        endpoints.put("delete_photo", p -> {
            JsonObject m = me(p);
            JsonArray photos = m.getAsJsonArray("photos");
            for (int i = 0; i < photos.size(); i++) {
                if (!field(photos.get(i).getAsJsonObject(), "id").equals(p.param("photo_id"))) continue;
                String name = field(photos.remove(i).getAsJsonObject(), "name");
                uploads.remove(name);
                if (name.equals(field(m, "profile_picture"))) m.addProperty("profile_picture", "");
                return obj("status", true, "message", "Photo deleted");
            }
            return obj("status", false, "message", "No such photo");
        });
        endpoints.put("upload_picture", p -> {
            JsonObject photo = upload(me(p), p.param("image"));
            return obj("status", true, "message", "Photo uploaded", "photo_id", field(photo, "id"), "name", field(photo, "name"));
        });
        endpoints.put("change_profile_picture", p -> {
            JsonObject m = me(p), photo = null;
            for (JsonElement e : m.getAsJsonArray("photos"))
                if (field(e.getAsJsonObject(), "id").equals(p.param("photo_id"))) photo = e.getAsJsonObject();
            if (photo == null) photo = upload(m, p.param("image"));
            m.addProperty("profile_picture", field(photo, "name"));
            return obj("status", true, "message", "Profile picture changed", "photo_id", field(photo, "id"), "profile_picture", field(photo, "name"));
        });

        // packages
        endpoints.put("getAllPackages", p -> obj("Status", true, "Package_list", seed.get("packages")));
        endpoints.put("getUserPackageDetails", p -> {
            JsonObject m = me(p), k = pack(m);
            if (k == null) return obj("Status", false, "message", "No Package Purchased");
            return obj("Status", true, "package_id", field(k, "package_id"), "package_name", field(k, "package_name"),
                    "available_requests", field(k, "address_view"), "remaining_requests", left(m, "address_view"),
                    "available_interests", field(k, "interest_count"), "remaining_interests", left(m, "interest_count"),
                    "available_likes", field(k, "like_count"), "remaining_likes", left(m, "like_count"),
                    "available_messages", field(k, "message_count"), "remaining_messages", left(m, "message_count"),
                    "validity", field(k, "validity"), "service_charge", field(k, "service_charge"), "package_renewal", field(k, "package_renewal"),
                    "profile_views", field(k, "profile_view"), "horoscope_views", field(k, "horoscope_view"));
        });
    }

    // ---- answers shared by several endpoints

    JsonObject user(JsonObject m) {
        return obj("id", field(m, "id"), "username", field(m, "username"), "profile_picture", field(m, "profile_picture"),
                "user_gender", field(m, "gender"), "user_religion_id", field(m, "religion_id"), "user_caste_id", field(m, "cast_id"));
    }

    /** The whole profile; picKey/photosKey name the profile photo and the other photos as each reader reads them. */
    JsonObject details(JsonObject m, String picKey, String photosKey) {
        JsonObject o = new JsonObject();
        for (String k : KEYS) o.addProperty(k, field(m, k));
        o.addProperty("id", field(m, "id"));
        o.addProperty("age", age(m));
        o.addProperty("religion_name", lookup("religions", "religion_id", field(m, "religion_id"), "religion"));
        o.addProperty("cast_name", lookup("castes", "cast_id", field(m, "cast_id"), "caste_name"));
        o.addProperty("partner_religion_name", lookup("religions", "religion_id", field(m, "partner_religion_id"), "religion"));
        o.addProperty("country_name", lookup("countries", "country_id", field(m, "country_id"), "country_name"));
        o.addProperty("state_name", lookup("states", "state_id", field(m, "state_id"), "state_name"));
        o.addProperty("district_name", district(m));
        o.addProperty("people_visited_count", String.valueOf(num(field(m, "people_visited_count"))));
        JsonArray ids = new JsonArray(), names = new JsonArray();
        for (String c : list(field(m, "partner_caste_ids"))) {
            ids.add(c);
            names.add(lookup("castes", "cast_id", c, "caste_name"));
        }
        o.add("partner_cast_ids", ids);
        o.add("partner_cast_name", names);
        o.add("details_of_siblings", m.has("details_of_siblings") ? m.get("details_of_siblings") : new JsonArray());
        for (String kind : new String[]{"grahanila_", "navamsakam_"})
            for (String rasi : RASIS) {
                JsonArray cells = new JsonArray();
                if (m.has(kind + rasi)) for (JsonElement c : m.getAsJsonArray(kind + rasi)) cells.add(obj("image", c.getAsString()));
                o.add(kind + rasi + (SPACED.contains(kind + rasi) ? " " : ""), cells);
            }
        JsonObject pic = obj("id", "", "name", "");
        JsonArray others = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("photos"))
            if (field(e.getAsJsonObject(), "name").equals(field(m, "profile_picture"))) pic = e.getAsJsonObject(); else others.add(e);
        o.add(picKey, pic);
        o.add(photosKey, others);
        return o;
    }

    /** One page of the members that pass the test, after the last id sent (or at position * count). */
    JsonElement page(Params p, Predicate<JsonObject> test, String listKey, String sfx) {
        String last = p.param("profile_id"), me = p.param("user_id");
        int skip = last.isEmpty() ? num(p.param("position")) * count(p) : 0;
        JsonArray rows = new JsonArray();
        for (JsonObject m : members.values()) {
            if (!test.test(m) || (!last.isEmpty() && num(field(m, "id")) <= num(last)) || skip-- > 0 || rows.size() >= count(p)) continue;
            String id = field(m, "id");
            JsonObject row = obj("id", id, "profile_id", field(m, "profile_id"), "registration_no ", field(m, "register_no"),
                    "name" + sfx, field(m, "full_name"), "registration_no" + sfx, field(m, "register_no"), "age" + sfx, age(m),
                    "date_of_birth" + sfx, field(m, "dob"), "place" + sfx, field(m, "place"), "profile_picture" + sfx, field(m, "profile_picture"),
                    "like", likes.contains(me + ">" + id), "intrest", interests.contains(me + ">" + id));
            if (sfx.isEmpty()) row.addProperty("modetype", "ad_search");
            rows.add(row);
        }
        return rows.size() == 0 ? obj("status", false, "message", "No profiles found") : obj("status", true, listKey, rows);
    }

    /** The filters every profile list sends; an empty type means the other gender. */
    boolean common(Params p, JsonObject m) {
        JsonObject me = me(p);
        String type = p.param("type_filter").isEmpty() ? (field(me, "gender").equals("Male") ? "Female" : "Male") : p.param("type_filter");
        String account = p.param("account_filter").toLowerCase();
        return !field(m, "id").equals(field(me, "id")) && field(m, "gender").equalsIgnoreCase(type)
                && in(p.param("religion_filter"), field(m, "religion_id"), lookup("religions", "religion_id", field(m, "religion_id"), "religion"))
                && in(p.param("caste_filter"), field(m, "cast_id"), lookup("castes", "cast_id", field(m, "cast_id"), "caste_name"))
                && between(age(m), p.param("age_from_filter"), p.param("age_to_filter"))
                && in(p.param("location_filter"), field(m, "location"), field(m, "place"), district(m))
                && (account.isEmpty() || field(m, "profile_id").toLowerCase().contains(account) || field(m, "register_no").toLowerCase().contains(account));
    }

    /** The member's partner preference; an empty preference takes anyone. */
    boolean prefers(JsonObject me, JsonObject m) {
        return between(age(m), field(me, "partner_age_from"), field(me, "partner_age_to"))
                && between(field(m, "height"), field(me, "partner_height_from"), field(me, "partner_height_to"))
                && in(field(me, "partner_marital_status"), field(m, "marital_status"))
                && in(field(me, "partner_religion_id"), field(m, "religion_id"))
                && in(field(me, "partner_caste_ids"), field(m, "cast_id"))
                && in(field(me, "partner_education_category"), field(m, "education_category"))
                && in(field(me, "partner_job_category"), field(m, "job_category"))
                && in(field(me, "partner_location"), field(m, "location"), field(m, "place"), district(m));
    }

    /** Like/interest on or off; "on" uses up one of the package's counts and tells the other member (action 1 like, 0 interest). */
    JsonElement mark(Params p, Set<String> set, boolean on, String countKey, int action) {
        String key = p.param("user_id") + ">" + p.param("profile_id");
        if (!on || set.contains(key)) {
            if (!on) set.remove(key);
            return obj("status", true, "limit_status", true, "message", "Saved");
        }
        if (!use(me(p), countKey)) return obj("status", false, "limit_status", false, "message", "Please upgrade your package");
        set.add(key);
        notifications.add(obj("notification_id", id(), "to", p.param("profile_id"), "from", p.param("user_id"), "action", action,
                "notification_status", 1, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return obj("status", true, "limit_status", true, "message", "Saved");
    }

    JsonElement edit(Params p, String... specs) {
        JsonObject m = me(p);
        for (String spec : specs) {
            String[] a = spec.split(">");
            if (p.containsKey(a[0])) m.addProperty(a[a.length - 1], p.param(a[0]));
        }
        return obj("status", true, "message", "Saved");
    }

    JsonObject upload(JsonObject m, String base64) {
        String name = "u" + field(m, "id") + "_" + nextId + ".png";
        uploads.put(name, Base64.getMimeDecoder().decode(base64));
        JsonObject photo = obj("id", id(), "name", name);
        m.getAsJsonArray("photos").add(photo);
        return photo;
    }

    // ---- packages

    JsonObject pack(JsonObject m) {
        for (JsonElement e : seed.getAsJsonArray("packages"))
            if (field(e.getAsJsonObject(), "package_id").equals(field(m, "package_id"))) return e.getAsJsonObject();
        return null;
    }

    String left(JsonObject m, String countKey) {
        return String.valueOf(pack(m) == null ? 0 : num(field(pack(m), countKey)) - num(field(m, "used_" + countKey)));
    }

    /** Takes one of the package's counts; false when none is left. */
    boolean use(JsonObject m, String countKey) {
        if (num(left(m, countKey)) <= 0) return false;
        m.addProperty("used_" + countKey, String.valueOf(num(field(m, "used_" + countKey)) + 1));
        return true;
    }

    // ---- small helpers

    JsonObject me(Params p) { return members.get(p.param("user_id")); }

    JsonObject byName(String username) {
        for (JsonObject m : members.values()) if (field(m, "username").equals(username)) return m;
        return null;
    }

    String id() { return String.valueOf(nextId++); }

    String district(JsonObject m) { return lookup("districts", "district_id", field(m, "district_id"), "district_name"); }

    String lookup(String table, String idKey, String id, String nameKey) {
        for (JsonElement e : seed.getAsJsonArray(table)) if (field(e.getAsJsonObject(), idKey).equals(id)) return field(e.getAsJsonObject(), nameKey);
        return "";
    }

    JsonArray children(String table, String parentKey, String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(table)) if (field(e.getAsJsonObject(), parentKey).equals(parent)) out.add(e);
        return out;
    }

    static int count(Params p) { return p.param("count").isEmpty() ? 20 : num(p.param("count")); }

    static String field(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    static String age(JsonObject m) {
        return field(m, "dob").length() < 10 ? "" : String.valueOf(Period.between(LocalDate.parse(field(m, "dob").substring(0, 10)), LocalDate.now()).getYears());
    }

    /** The first number in the text ("165 cm - 5 Ft 5 In" gives 165), 0 without one. */
    static int num(String v) {
        Matcher d = Pattern.compile("\\d+").matcher(v);
        return d.find() ? Integer.parseInt(d.group()) : 0;
    }

    static boolean between(String v, String from, String to) {
        return (from.isEmpty() || num(v) >= num(from)) && (to.isEmpty() || num(v) <= num(to));
    }

    /** True when the filter is empty or one of its items equals one of the values (case ignored). */
    static boolean in(String filter, String... values) {
        List<String> items = list(filter);
        for (String item : items) for (String v : values) if (item.equalsIgnoreCase(v)) return true;
        return items.isEmpty();
    }

    /** Items of a JSON array text or of a comma list. */
    static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        if (v.trim().startsWith("[")) for (JsonElement e : array(v)) out.add(e.getAsString().trim());
        else for (String item : v.split(",")) out.add(item.trim());
        out.removeIf(String::isEmpty);
        return out;
    }

    static JsonArray array(String json) {
        JsonElement e = json.isEmpty() ? null : JsonParser.parseString(json);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], (String) v);
        }
        return o;
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String last = path.substring(path.lastIndexOf('/') + 1);
        JsonObject pages = seed.getAsJsonObject("pages");
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("/public/uploads/")) {
                code = uploads.containsKey(last) ? 200 : 404;
                type = code == 200 ? "image/png" : "text/plain";
                body = code == 200 ? uploads.get(last) : ("No picture " + last).getBytes(StandardCharsets.UTF_8);
            } else if (pages.has(last)) {
                type = "text/html; charset=utf-8";
                body = field(pages, last).getBytes(StandardCharsets.UTF_8);
            } else if (endpoints.containsKey(last)) {
                body = new Gson().toJson(endpoints.get(last).apply(params(ex))).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                type = "text/plain";
                body = ("No endpoint " + last).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form params of the body and of the query, UTF-8. */
    private static Params params(HttpExchange ex) throws IOException {
        Params p = new Params();
        String query = ex.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : all.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** A seeded photo's plain placeholder, 96x96: a light head-and-shoulders shape on a background coloured after the name. */
    static byte[] png(String name) throws IOException {
        int size = 96, background = (name.hashCode() & 0x7f7f7f) | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                boolean shape = Math.hypot(x - 48, y - 38) < 18 || Math.hypot(x - 48, y - 100) < 40;
                int c = shape ? 0xf0f0f0 : background;
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
