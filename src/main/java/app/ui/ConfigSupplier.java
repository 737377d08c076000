/*
 * Parses one section of a ConfigHolder's JSON payload into a typed value when invoked; caseIndex,
 * fixed at construction, picks the section. invoke reads the matching payload field and returns
 * null when the field is absent or has the wrong JSON shape. Otherwise it builds an action, link,
 * schedule, profile or map value from the field's members. Map-valued sections keep only usable
 * entries and return null instead of an empty map, so callers can treat null as not configured.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import java.util.ArrayList;
import java.util.Map;

public final class ConfigSupplier extends Lambda implements Function0 {

    /**
     * Picks the payload field: 0 offer, 1 items, 2 strings, 3 enabled, 4 schedule, 5 errors, 6
     * footer, 7 link, 8 extras, 9 profile, 10 title, and any other value action.
     */
    public final int caseIndex;

    public final ConfigHolder source;

    public ConfigSupplier(ConfigHolder config, int i) {
        super(0);
        this.caseIndex = i;
        this.source = config;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // A missing or non-object offer gives null instead of an action whose fields are
                // all empty.
                JsonObject actionObj = AvatarParser.asObject(source.payload.offer);
                if (actionObj == null) {
                    return null;
                }
                return new OfferAction(
                        CoreUtils.optString(actionObj, "function"),
                        CoreUtils.optString(actionObj, "link"),
                        CoreUtils.optString(actionObj, "web_style"),
                        CoreUtils.optString(actionObj, "text"));
            case 1:
                return CoreUtils.asValue(source.payload.items);
            case 2:
                JsonObject texts = AvatarParser.asObject(source.payload.strings);
                if (texts == null) {
                    return null;
                }
                ArrayList pairs = new ArrayList();
                // Only non-blank string values are kept: {"a":"Hi","b":5,"c":"  "} yields just a
                // mapped to "Hi", since numbers and blank strings are dropped.
                for (Map.Entry entry : texts.members.entrySet()) {
                    String key = (String) entry.getKey();
                    CompanionHost element = (CompanionHost) entry.getValue();
                    Pair2 pair = null;
                    JsonPrimitive candidate = element instanceof JsonPrimitive ? (JsonPrimitive) element : null;
                    if (candidate != null) {
                        JsonPrimitive primitive = candidate.isString() ? candidate : null;
                        if (primitive != null) {
                            String content = primitive.asString();
                            if (content != null) {
                                // Blank texts are skipped; kept texts are stored untrimmed.
                                String nonBlank = StringUtils.trim(content).toString().length() > 0 ? content : null;
                                if (nonBlank != null) {
                                    pair = new Pair2(key, nonBlank);
                                }
                            }
                        }
                    }
                    if (pair != null) {
                        pairs.add(pair);
                    }
                }
                Map strings = MapUtils.toMap(pairs);
                // An object with no usable texts returns null, not an empty map.
                return strings.isEmpty() ^ true ? strings : null;
            case 3:
                CompanionHost enabledElement = source.payload.enabled;
                JsonPrimitive enabledCandidate = enabledElement instanceof JsonPrimitive ? (JsonPrimitive) enabledElement : null;
                Boolean enabled;
                if (enabledCandidate != null) {
                    // Only non-string primitives are read as a boolean.
                    JsonPrimitive primitive2 = enabledCandidate.isString() ? null : enabledCandidate;
                    if (primitive2 != null) {
                        enabled = JsonHelper.asBoolean(primitive2);
                    } else {
                        enabled = null;
                    }
                } else {
                    enabled = null;
                }
                // true only when enabled is a non-string primitive that JsonHelper.asBoolean reads
                // as true. A missing field, a JSON object or the quoted string "true" all give
                // false.
                return CoreUtils.areEqual(enabled, Boolean.TRUE);
            case 4:
                JsonObject scheduleObj = AvatarParser.asObject(source.payload.schedule);
                if (scheduleObj == null) {
                    return null;
                }
                // every_hours and delay_s are read as ints and alt as a list; missing keys get
                // whatever the opt helpers return for them.
                return new ConfigPayload(
                        AvatarParser.optString(scheduleObj, "id"),
                        AvatarParser.optString(scheduleObj, "link"),
                        AvatarParser.optString(scheduleObj, "web_style"),
                        AvatarParser.optInt(scheduleObj, "every_hours"),
                        AvatarParser.optInt(scheduleObj, "delay_s"),
                        AvatarParser.optList(scheduleObj, "alt"));
            case 5:
                JsonObject errors = AvatarParser.asObject(source.payload.errors);
                if (errors == null) {
                    return null;
                }
                ArrayList pairs2 = new ArrayList();
                for (Map.Entry entry2 : errors.entrySet()) {
                    String key2 = (String) entry2.getKey();
                    CompanionHost value = (CompanionHost) entry2.getValue();
                    Pair2 pair2 = null;
                    // Only keys listed in ErrorDetails.KNOWN_KEYS whose value is a JSON object are
                    // kept; other keys and non-object values are skipped without error.
                    if (ErrorDetails.KNOWN_KEYS.contains(key2)) {
                        JsonObject detailsObj = value instanceof JsonObject ? (JsonObject) value : null;
                        if (detailsObj != null) {
                            ErrorDetails details = new ErrorDetails(
                                    CoreUtils.optText(detailsObj, "title"),
                                    CoreUtils.optText(detailsObj, "message"),
                                    CoreUtils.optText(detailsObj, "code_format"));
                            pair2 = new Pair2(key2, details);
                        }
                    }
                    if (pair2 != null) {
                        pairs2.add(pair2);
                    }
                }
                Map errors2 = MapUtils.toMap(pairs2);
                return errors2.isEmpty() ^ true ? errors2 : null;
            case 6:
                // footer and title both go through stringOr, each with its own UiLambda2
                // validator.
                return CoreUtils.stringOr(source.payload.footer, UiLambda2.IS_VALID_NAME);
            case 7:
                JsonObject linkObj = AvatarParser.asObject(source.payload.link);
                if (linkObj == null) {
                    return null;
                }
                return new LinkConfig(
                        AvatarParser.optString(linkObj, "link"),
                        AvatarParser.optString(linkObj, "web_style"),
                        AvatarParser.optList(linkObj, "alt"));
            case 8:
                return CoreUtils.asValue(source.payload.extras);
            case 9:
                JsonObject profileObj = AvatarParser.asObject(source.payload.profile);
                if (profileObj == null) {
                    return null;
                }
                JsonObject headerObj = AvatarParser.asObject((CompanionHost) profileObj.get("header"));
                HeaderConfig header = null;
                // header is optional; when its object yields no action fields, a default
                // ActionFields is built, so a HeaderConfig always carries one.
                if (headerObj != null) {
                    ActionFields actionFields = CoreUtils.asActionFields(headerObj);
                    if (actionFields == null) {
                        actionFields = new ActionFields(63, null, null, null, null);
                    }
                    header = new HeaderConfig(
                            AvatarParser.optString(headerObj, "title"),
                            AvatarParser.optString(headerObj, "subtitle"),
                            AvatarParser.optString(headerObj, "avatar"),
                            actionFields);
                }
                Map builtinSections = CoreUtils.optMap(profileObj, "builtin");
                Map sections = CoreUtils.optMap(profileObj, "sections");
                ArrayList sectionsOrder = AvatarParser.optList(profileObj, "sections_order");
                // An empty sections_order list becomes null, so downstream code only has to treat
                // null as no order.
                ArrayList sectionsOrder2 = sectionsOrder != null && !sectionsOrder.isEmpty() ? sectionsOrder : null;
                Object textsElement = profileObj.get("texts");
                JsonObject textsObj = textsElement instanceof JsonObject ? (JsonObject) textsElement : null;
                Map textsMap = null;
                // Same filter as the strings section: non-blank string values only, and null when
                // none remain.
                if (textsObj != null) {
                    ArrayList pairs3 = new ArrayList();
                    for (Map.Entry entry3 : textsObj.members.entrySet()) {
                        String key3 = (String) entry3.getKey();
                        CompanionHost element2 = (CompanionHost) entry3.getValue();
                        Pair2 pair3 = null;
                        JsonPrimitive textCandidate = element2 instanceof JsonPrimitive ? (JsonPrimitive) element2 : null;
                        if (textCandidate != null) {
                            JsonPrimitive primitive3 = textCandidate.isString() ? textCandidate : null;
                            if (primitive3 != null) {
                                String content2 = primitive3.asString();
                                if (content2 != null) {
                                    String nonBlank2 = StringUtils.trim(content2).toString().length() > 0 ? content2 : null;
                                    if (nonBlank2 != null) {
                                        pair3 = new Pair2(key3, nonBlank2);
                                    }
                                }
                            }
                        }
                        if (pair3 != null) {
                            pairs3.add(pair3);
                        }
                    }
                    Map collected = MapUtils.toMap(pairs3);
                    if (!collected.isEmpty()) {
                        textsMap = collected;
                    }
                }
                // builtin and sections are passed on exactly as optMap returns them, with no
                // filtering here.
                return new ProfileUi(header, builtinSections, sections, sectionsOrder2, textsMap);
            case 10:
                return CoreUtils.stringOr(source.payload.title, UiLambda2.IN_KNOWN_SET);
            default:
                // This branch handles every caseIndex outside 0 to 10.
                JsonObject actionObj2 = AvatarParser.asObject(source.payload.action);
                if (actionObj2 == null) {
                    return null;
                }
                return new ActionFields(
                        AvatarParser.optString(actionObj2, "function"),
                        AvatarParser.optString(actionObj2, "link"),
                        AvatarParser.optString(actionObj2, "web_style"),
                        AvatarParser.optString(actionObj2, "screen"),
                        AvatarParser.optString(actionObj2, "command"),
                        AvatarParser.optList(actionObj2, "alt"));
        }
    }
}
