/*
 * Fixes the locale of every request to Russian (Russia), ignoring Accept-Language and any other
 * locale the client sends.
 */
package ru.obtenix.site.web;

import java.util.Locale;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.i18n.FixedLocaleResolver;

@Configuration
public class WebConfiguration {
    @Bean
    LocaleResolver localeResolver() {
        return new FixedLocaleResolver(Locale.forLanguageTag("ru-RU"));
    }
}
