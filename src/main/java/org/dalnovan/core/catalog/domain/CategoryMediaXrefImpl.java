/*
 * Maps one media link of a category to T_CATEGORY_MEDIA_XREF. The category and the media are both
 * required joins; the key, the type and the link URL are plain columns.
 */
package org.dalnovan.core.catalog.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.media.domain.Media;
import org.dalnovan.common.media.domain.MediaImpl;

@Entity
@Table(name = "T_CATEGORY_MEDIA_XREF")
@Getter
@Setter
public class CategoryMediaXrefImpl implements CategoryMediaXref {

    @Id
    @GeneratedValue
    @Column(name = "CATEGORY_MEDIA_ID")
    protected Long id;

    /**
     * optional = false makes the provider treat the category join as required when it loads or
     * writes.
     */
    @ManyToOne(targetEntity = CategoryImpl.class, optional = false)
    @JoinColumn(name = "CATEGORY_ID")
    protected Category category;

    /**
     * Stored in MAP_KEY; CatalogServiceImpl.parse uses it as the name of the media entry in
     * CategoryDTO.
     */
    @Column(name = "MAP_KEY")
    protected String key;

    @ManyToOne(targetEntity = MediaImpl.class, optional = false)
    @JoinColumn(name = "MEDIA_ID")
    protected Media media;

    @Column(name = "MEDIA_TYPE")
    protected String type;

    @Column(name = "LINK_URL")
    protected String linkUrl;
}
