/*
 * Allow-list check for links shown on the site. Internal anchors and paths pass as written. Any
 * other value must parse as a URI and be either https to a listed host or mailto to the single
 * contact address. Blank input becomes null, and anything else that fails throws
 * IllegalStateException, so a bad stored link stops the page instead of reaching the HTML.
 */
package ru.obtenix.site.content;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Set;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class SafeLinkPolicy {
   private static final Pattern INTERNAL_ANCHOR = Pattern.compile("#[a-z][a-z0-9-]{0,79}");
   /**
    * Lowercase path segments, each ending in a slash, optionally followed by an anchor. For
    * example, "/uroki/intro/#plan" passes, but "/uroki/intro" without the trailing slash does not.
    */
   private static final Pattern INTERNAL_PATH = Pattern.compile("/(?:[a-z0-9-]+/)*(?:#[a-z][a-z0-9-]{0,79})?");
   private static final Set<String> HTTPS_HOSTS = Set.of("lms.learning-site.example", "nco.minjust.gov.ru");
   private static final String CONTACT_EMAIL = "info@learning-site.example";

   // Returns the link unchanged when it is internal or allowed; blank links become null, others are rejected.
   public String requireSafe(String value) {
      if (value == null || value.isBlank()) {
         return null;
      }
      if (INTERNAL_ANCHOR.matcher(value).matches() || INTERNAL_PATH.matcher(value).matches()) {
         return value;
      }
      URI uri;
      try {
         uri = new URI(value);
      } catch (URISyntaxException exception) {
         throw new IllegalStateException("Unsafe content link", exception);
      }
      if (isAllowedHttps(uri) || isAllowedEmail(uri)) {
         return value;
      }
      throw new IllegalStateException("Unsafe content link scheme or host");
   }

   private boolean isAllowedHttps(URI uri) {
      return "https".equalsIgnoreCase(uri.getScheme())
         && uri.getHost() != null
         && HTTPS_HOSTS.contains(uri.getHost().toLowerCase())
         && uri.getUserInfo() == null
         && (uri.getPort() == -1 || uri.getPort() == 443);
   }

   private boolean isAllowedEmail(URI uri) {
      // The whole scheme-specific part must equal the contact address, so a query such as
      // ?subject=... makes the link fail.
      return "mailto".equalsIgnoreCase(uri.getScheme())
         && CONTACT_EMAIL.equalsIgnoreCase(uri.getSchemeSpecificPart())
         && uri.getFragment() == null;
   }
}
