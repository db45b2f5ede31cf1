// Local replacement of the app's backend, for development and tests: the catalogue (categories,
// brands and models, regions, listings) loaded from data.json, and the listing search.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.DoublePredicate;
import java.util.function.Predicate;

final class Catalog {

    /** A category, a region or a model: id, name and children. */
    static final class Node { String id, name, enName; List<Node> children = new ArrayList<>(); transient Node parent; }

    static final class Brand { String id, name; int pic; List<Node> models = new ArrayList<>(); }

    static final class SellingPoint { int id; String tagName; }

    static final class Banner { int pic; String type, conent, title; }

    static final class Entrance { String name, content; int status, pic; }

    static final class Version { int versionCode, pic; String force, version; List<String> intros = new ArrayList<>(); }

    static final class Share { boolean shareShow; String title; }

    static final class Tickers { String listing, clue, sell; int count; }

    /** A listing as in data.json, plus the names and ids derived from its model and region. */
    static final class Listing {
        int id, hours, year, daysAgo;
        String categoryId, modelId, regionId, price, cutPrice = "", phone = "", desc = "";
        double tonnage;
        List<String> tags = new ArrayList<>();
        List<Integer> pics = new ArrayList<>(), groupPics = new ArrayList<>(), sellingIds = new ArrayList<>();
        // Derived by index().
        transient List<String> picKeys, groupKeys;
        transient Node category, major, model, province, city, district;
        transient Brand brand;
        transient long createTime;
        transient String source = "data";

        String title() {
            return brand.name + " " + model.name + " " + major.name;
        }

        String address() {
            return province.name + city.name + (district == null ? "" : district.name);
        }
    }

    static final class Data {
        List<Node> categories, regions;
        List<Brand> brands;
        Map<String, String> tags;
        List<SellingPoint> sellingPoints;
        List<Listing> listings;
        List<String> staffPhones;
        List<Banner> banners;
        List<Entrance> entrances;
        Share share;
        Version app;
        Tickers tickers;
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** Fields a search can filter or sort on. */
    static final Set<String> FIELDS = new HashSet<>(Arrays.asList("id", "majorCategoryId", "categoryId",
            "brandId", "modelId", "tonnage", "price", "hours", "productionDate", "provinceId", "cityId",
            "regionId", "address", "idxContent", "createTime", "tagCodes"));

    final Data data;
    final Map<String, Node> categories = new LinkedHashMap<>(), regions = new LinkedHashMap<>(),
            models = new LinkedHashMap<>();
    final Map<String, Brand> brands = new LinkedHashMap<>();
    final List<Listing> listings = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger();

    Catalog(long nowSeconds) throws IOException {
        try (InputStream in = Catalog.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("stubserver/data.json is not on the class path");
            }
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        link(data.categories, null, categories);
        link(data.regions, null, regions);
        for (Brand b : data.brands) {
            brands.put(b.id, b);
            for (Node m : b.models) {
                models.put(m.id, m);
            }
        }
        for (Listing l : data.listings) {
            l.picKeys = keys(l.pics);
            l.groupKeys = keys(l.groupPics);
            // Listings of the same day keep a stable order: a higher id is a little newer.
            index(l, nowSeconds - l.daysAgo * 86400L - (100 - l.id) * 60L);
            listings.add(l);
            nextId.set(Math.max(nextId.get(), l.id));
        }
    }

    private static void link(List<Node> nodes, Node parent, Map<String, Node> byId) {
        for (Node n : nodes) {
            n.parent = parent;
            if (n.children == null) {
                n.children = new ArrayList<>();
            }
            byId.put(n.id, n);
            link(n.children, n, byId);
        }
    }

    private static List<String> keys(List<Integer> pics) {
        return new ArrayList<>(pics.stream().map(Media::picKey).toList());
    }

    /** Fills the derived fields; throws IllegalArgumentException naming the first bad id. */
    void index(Listing l, long createTime) {
        l.category = categories.get(l.categoryId);
        l.model = models.get(l.modelId);
        Node place = regions.get(l.regionId);
        if (l.category == null || l.model == null || place == null) {
            throw new IllegalArgumentException("unknown category, model or region in listing " + l.id);
        }
        l.major = l.category.parent == null ? l.category : l.category.parent;
        for (Brand b : brands.values()) {
            if (b.models.contains(l.model)) {
                l.brand = b;
            }
        }
        // A region id may name a province, a city or a district.
        List<Node> path = new ArrayList<>();
        for (Node n = place; n != null; n = n.parent) {
            path.add(0, n);
        }
        l.province = path.get(0);
        l.city = path.size() > 1 ? path.get(1) : l.province;
        l.district = path.size() > 2 ? path.get(2) : null;
        l.createTime = createTime;
    }

    Listing add(Listing l, long createTime) {
        index(l, createTime);
        l.id = nextId.incrementAndGet();
        listings.add(l);
        return l;
    }

    Listing listing(String id) {
        return listings.stream().filter(l -> String.valueOf(l.id).equals(id)).findFirst().orElse(null);
    }

    static String num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** The values of a field for filtering: one value, or several for tagCodes and idxContent. */
    static List<String> values(Listing l, String field) {
        switch (field) {
            case "id": return List.of(String.valueOf(l.id));
            case "majorCategoryId": return List.of(l.major.id);
            case "categoryId": return List.of(l.category.id);
            case "brandId": return List.of(l.brand.id);
            case "modelId": return List.of(l.model.id);
            case "tonnage": return List.of(num(l.tonnage));
            case "price": return List.of(l.price);
            case "hours": return List.of(String.valueOf(l.hours));
            case "productionDate": return List.of(String.valueOf(l.year));
            case "provinceId": return List.of(l.province.id);
            case "cityId": return List.of(l.city.id);
            case "regionId": return List.of(l.district == null ? "" : l.district.id);
            case "address": return List.of(l.address());
            case "idxContent": return List.of(l.title(), l.category.name, l.brand.name, l.model.name);
            case "createTime": return List.of(String.valueOf(l.createTime));
            case "tagCodes": return l.tags;
            default: throw new IllegalArgumentException(field);
        }
    }

    private static double number(String key, String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数" + key + "不是数字: " + value);
        }
    }

    private static List<String> list(String value) {
        List<String> out = new ArrayList<>();
        for (String s : value.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /**
     * Filters and sorts every listing by the query's "field.op" keys, in the order the keys came.
     * Unknown keys are ignored, as are filters with an empty value. Without a sort key the newest
     * come first. Throws IllegalArgumentException for a non-numeric bound.
     */
    List<Listing> search(Map<String, String> query) {
        List<Predicate<Listing>> filters = new ArrayList<>();
        Comparator<Listing> order = null;
        for (Map.Entry<String, String> e : query.entrySet()) {
            String key = e.getKey(), value = e.getValue() == null ? "" : e.getValue().trim();
            if (key.endsWith(".sort.asc") || key.endsWith(".sort.desc")) {
                String field = key.substring(0, key.indexOf(".sort."));
                if (!FIELDS.contains(field) || field.equals("tagCodes") || field.equals("idxContent")
                        || value.isEmpty() || "0".equals(value)) {
                    continue;
                }
                Comparator<Listing> c = (a, b) -> compare(values(a, field).get(0), values(b, field).get(0));
                c = key.endsWith(".desc") ? c.reversed() : c;
                order = order == null ? c : order.thenComparing(c);
                continue;
            }
            int dot = key.lastIndexOf('.');
            if (dot < 0 || !FIELDS.contains(key.substring(0, dot)) || value.isEmpty()) {
                continue;
            }
            String field = key.substring(0, dot);
            switch (key.substring(dot + 1)) {
                case "eq":
                    filters.add(l -> values(l, field).contains(value));
                    break;
                case "in": {
                    List<String> wanted = list(value);
                    filters.add(l -> values(l, field).stream().anyMatch(wanted::contains));
                    break;
                }
                case "mq": {
                    List<String> wanted = list(value);
                    filters.add(l -> values(l, field).containsAll(wanted));
                    break;
                }
                case "like": {
                    String part = value.toLowerCase(Locale.ROOT);
                    filters.add(l -> values(l, field).stream()
                            .anyMatch(v -> v.toLowerCase(Locale.ROOT).contains(part)));
                    break;
                }
                case "gte": case "lte": case "gt": case "lt": {
                    double bound = number(key, value);
                    String op = key.substring(dot + 1);
                    DoublePredicate test = op.equals("gte") ? v -> v >= bound : op.equals("lte") ? v -> v <= bound
                            : op.equals("gt") ? v -> v > bound : v -> v < bound;
                    filters.add(l -> {
                        try {
                            return test.test(Double.parseDouble(values(l, field).get(0)));
                        } catch (NumberFormatException ex) {
                            return false;
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
        Comparator<Listing> newest = Comparator.comparingLong((Listing l) -> l.createTime).reversed();
        order = (order == null ? newest : order.thenComparing(newest)).thenComparing(l -> -l.id);
        List<Listing> out = new ArrayList<>();
        for (Listing l : listings) {
            if (filters.stream().allMatch(f -> f.test(l))) {
                out.add(l);
            }
        }
        out.sort(order);
        return out;
    }

    static <T> List<T> page(List<T> all, Map<String, String> query) {
        int index = intParam(query.get("pageIndex"), 1), size = intParam(query.get("pageSize"), 10);
        int from = (int) Math.min((long) (index - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static int intParam(String value, int fallback) {
        try {
            int n = Integer.parseInt(value.trim());
            return n >= 1 ? Math.min(n, 1000) : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    List<Map<String, String>> tagList(Listing l) {
        List<Map<String, String>> tags = new ArrayList<>();
        for (String code : l.tags) {
            tags.add(Map.of("tagName", data.tags.getOrDefault(code, code)));
        }
        return tags;
    }

    /** The fields of a search result item (SearchBean.DatesBean). */
    Map<String, Object> item(Listing l, Media media) {
        return map("id", l.id, "title", l.title(), "imgUrl", l.picKeys.isEmpty() ? "" : media.url(l.picKeys.get(0)),
                "price", l.price, "cutPrice", l.cutPrice, "hours", String.valueOf(l.hours),
                "productionDate", String.valueOf(l.year), "provinceName", l.province.name, "cityName", l.city.name,
                "brandName", l.brand.name, "modelName", l.model.name, "majorCategoryName", l.major.name,
                "categoryName", l.category.name, "tonnage", l.tonnage, "createTime", l.createTime,
                "tags", tagList(l), "tagCodes", l.tags);
    }

    /** The fields of the detail (EquimentBean). */
    Map<String, Object> detail(Listing l, boolean collected, Media media) {
        List<String> imgs = new ArrayList<>(), group = new ArrayList<>();
        l.picKeys.forEach(k -> imgs.add(media.url(k)));
        l.groupKeys.forEach(k -> group.add(media.url(k)));
        Map<String, Object> m = item(l, media);
        m.putAll(map("imgs", imgs, "groupPhotoFlag", group.isEmpty() ? 0 : 1, "groupPhotoPics", group,
                "sellingPointTypeList", data.sellingPoints, "sellingIdList", l.sellingIds,
                "collectStatus", collected ? 1 : 0, "provinceId", l.province.id, "cityId", l.city.id,
                "bossDescription", l.desc));
        return m;
    }

    static List<Map<String, Object>> idNames(List<Node> nodes) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Node n : nodes) {
            out.add(map("id", n.id, "name", n.name));
        }
        return out;
    }

    /** Categories or provinces with their direct children as {id, name}. */
    static List<Map<String, Object>> tree(List<Node> nodes, boolean withEnName) {
        List<Map<String, Object>> out = idNames(nodes);
        for (int i = 0; i < nodes.size(); i++) {
            if (withEnName) {
                out.get(i).put("enName", nodes.get(i).enName);
            }
            out.get(i).put("children", idNames(nodes.get(i).children));
        }
        return out;
    }
}
