/*
 * Checks that lesson JSON can sit inside an inline script, with the characters <, > and & turned
 * into Unicode escapes.
 */
package ru.obtenix.site.web;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import ru.obtenix.site.content.LessonView;

import tools.jackson.databind.json.JsonMapper;

class StructuredDataServiceTest {
    @Test
    void jsonIsSafeInsideAnInlineScript() {
        StructuredDataService service = new StructuredDataService(JsonMapper.builder().build());
        String json = service.lessonJson(new LessonView("intro", 1, "</script><b>", "A & B", "начальный", 45,
                LocalDate.of(2026, 8, 1)));
        // The 45-minute duration must come out as the ISO 8601 value PT45M.
        assertThat(json).doesNotContain("<", ">", "&")
                .contains("\\u003c/script\\u003e\\u003cb\\u003e", "A \\u0026 B", "\"timeRequired\":\"PT45M\"");
    }
}
