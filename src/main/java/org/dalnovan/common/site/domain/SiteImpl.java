/*
 * JPA entity for Site in table T_SITE; Lombok adds the getters and setters the interface needs.
 */
package org.dalnovan.common.site.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_SITE")
@Getter
@Setter
public class SiteImpl implements Site {

    @Id
    @GeneratedValue
    @Column(name = "SITE_ID")
    protected Long id;

    /**
     * May be null; SiteServiceImpl then treats the site as sharing with no other site.
     */
    @Column(name = "SITE_MARKER")
    protected String siteMarker;
}
