/*
 * Builds schema.org JSON-LD strings for the organization and for a single lesson. Views supply the
 * values and fixed site constants fill in the rest. Both paths go through serialize, which writes
 * JSON with the injected ObjectMapper. It then escapes the characters that could break out of an
 * inline script element.
 */
package ru.obtenix.site.web;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

import ru.obtenix.site.content.LessonView;
import ru.obtenix.site.content.OrganizationProfileView;

import tools.jackson.core.JacksonException;
import tools.jackson.databind.ObjectMapper;

@Service
public class StructuredDataService {
    /**
     * The trailing slash matters: lesson URLs are built by appending "uroki/" directly.
     */
    private static final String SITE_URL = "https://school.example/";
    private static final String ORGANIZATION_NAME = "НКО «Маяк»";
    private final ObjectMapper objectMapper;

    public StructuredDataService(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public String organizationJson(OrganizationProfileView profile) {
        // LinkedHashMap keeps insertion order, so @context and @type come first in the output.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("@context", "https://schema.org");
        data.put("@type", "NGO");
        data.put("name", profile.fullName());
        data.put("alternateName", profile.shortName());
        data.put("url", SITE_URL);
        data.put("email", profile.contactEmail());
        // Map.of rejects null values, so a null OGRN or INN throws NullPointerException here
        // rather than emitting null.
        data.put("identifier", List.of(
                Map.of("@type", "PropertyValue", "name", "ОГРН", "value", profile.ogrn()),
                Map.of("@type", "PropertyValue", "name", "ИНН", "value", profile.inn())));
        // A null address likewise fails inside Map.of.
        data.put("address", Map.of(
                "@type", "PostalAddress",
                "streetAddress", profile.address(),
                "addressCountry", "RU"));
        return serialize(data, "organization");
    }

    public String lessonJson(LessonView lesson) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("@context", "https://schema.org");
        data.put("@type", "LearningResource");
        data.put("name", lesson.title());
        data.put("description", lesson.summary());
        data.put("url", SITE_URL + "uroki/" + lesson.slug() + "/");
        data.put("inLanguage", "ru");
        data.put("isAccessibleForFree", Boolean.TRUE);
        data.put("learningResourceType", "открытый урок");
        data.put("educationalLevel", lesson.level());
        // ISO 8601 duration: 45 minutes becomes "PT45M".
        data.put("timeRequired", "PT" + lesson.durationMinutes() + "M");
        data.put("dateModified", lesson.updatedOn().toString());
        data.put("provider", Map.of("@type", "NGO", "name", ORGANIZATION_NAME, "url", SITE_URL));
        return serialize(data, "lesson");
    }

    /**
     * A Jackson failure is wrapped in IllegalStateException whose message names the subject, for
     * example "Cannot serialize lesson metadata".
     */
    private String serialize(Map<String, Object> data, String subject) {
        try {
            return hardenForInlineScript(objectMapper.writeValueAsString(data));
        } catch (JacksonException exception) { // NOSONAR Rethrown unchecked without losing its cause.
            throw new IllegalStateException("Cannot serialize " + subject + " metadata", exception);
        }
    }

    /**
     * Replaces <, > and & with JSON unicode escapes, so text such as "</script>" in a value cannot
     * close the script element. JSON parsers decode the escapes back to the same characters. None
     * of the replacements introduces another target character, so the order of the calls does not
     * change the result.
     */
    private String hardenForInlineScript(String json) {
        return json.replace("<", "\\u003c")
                .replace(">", "\\u003e")
                .replace("&", "\\u0026");
    }
}
