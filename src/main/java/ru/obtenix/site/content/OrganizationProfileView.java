/*
 * Organization data for the page, with registryUrl already checked by SafeLinkPolicy.
 */
package ru.obtenix.site.content;

import java.time.LocalDate;

public record OrganizationProfileView(
   String fullName,
   String shortName,
   String ogrn,
   String inn,
   LocalDate registrationDate,
   String address,
   String contactEmail,
   String registryUrl
) {
}
