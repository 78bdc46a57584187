/*
 * Builds the one security filter chain for the site. Only an explicit list of public paths is open
 * and every other request is refused. Sessions, login, logout and the request cache are switched
 * off, and fixed protective response headers are added. The CSP nonce filter is placed into the
 * chain here.
 */
package ru.obtenix.site.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.header.HeaderWriterFilter;
import org.springframework.security.web.header.writers.ReferrerPolicyHeaderWriter;

@Configuration
public class SecurityConfiguration {
    @Bean
    SecurityFilterChain securityFilterChain(HttpSecurity http, CspNonceFilter cspNonceFilter) throws Exception {
        // Allowlist: a new page or asset path is denied until it is added here, because
        // anyRequest() below is denyAll. Both the slash and no-slash forms are listed where
        // controllers redirect between them.
        http.authorizeHttpRequests(authorize -> authorize.requestMatchers(
                        "/",
                        "/info", "/info/**", "/uroki", "/uroki/**", "/personal-data", "/personal-data/",
                        "/po", "/po/", "/dist/**", "/assets/**", "/documents/info/**", "/favicon.svg", "/robots.txt", "/sitemap.xml",
                        "/error",
                        "/actuator/health/**", "/actuator/info").permitAll()
                .anyRequest().denyAll())
                .sessionManagement(sessions -> sessions.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .csrf(csrf -> csrf.disable())
                .requestCache(cache -> cache.disable())
                .formLogin(login -> login.disable())
                .httpBasic(basic -> basic.disable())
                .logout(logout -> logout.disable())
                .headers(headers -> headers
                        .contentTypeOptions(Customizer.withDefaults())
                        .frameOptions(frame -> frame.deny())
                        .referrerPolicy(referrer -> referrer.policy(
                                ReferrerPolicyHeaderWriter.ReferrerPolicy.STRICT_ORIGIN_WHEN_CROSS_ORIGIN))
                        .httpStrictTransportSecurity(hsts -> hsts
                                .includeSubDomains(true)
                                .preload(true)
                                .maxAgeInSeconds(31_536_000))
                        .cacheControl(cache -> cache.disable()))
                .addFilterBefore(cspNonceFilter, HeaderWriterFilter.class);
        return http.build();
    }
}
