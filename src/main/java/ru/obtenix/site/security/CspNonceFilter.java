package ru.obtenix.site.security;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Gives every request a fresh nonce. Views read it from the "cspNonce" request attribute and put
 * it on their inline scripts; no other script may run.
 */
@Component
public class CspNonceFilter extends OncePerRequestFilter {
    static final String ATTRIBUTE = "cspNonce";
    private static final String POLICY = "default-src 'self'; script-src 'nonce-%s'; object-src 'none'; "
            + "base-uri 'self'; frame-ancestors 'none'";
    private final SecureRandom random = new SecureRandom();

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String nonce = Base64.getEncoder().encodeToString(bytes);
        request.setAttribute(ATTRIBUTE, nonce);
        response.setHeader("Content-Security-Policy", POLICY.formatted(nonce));
        chain.doFilter(request, response);
    }
}
