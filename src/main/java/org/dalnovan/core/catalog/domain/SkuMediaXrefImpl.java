/*
 * Maps one media link of a SKU to T_SKU_MEDIA_XREF: a SKU, a key and a media.
 * CatalogServiceImpl.getSkuMediaMap reads these rows for a product's default SKU.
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
@Table(name = "T_SKU_MEDIA_XREF")
@Getter
@Setter
public class SkuMediaXrefImpl implements SkuMediaXref {

    @Id
    @GeneratedValue
    @Column(name = "SKU_MEDIA_ID")
    protected Long id;

    /**
     * Required join; getSkuMediaMap matches rows on this SKU's id.
     */
    @ManyToOne(targetEntity = SkuImpl.class, optional = false)
    @JoinColumn(name = "SKU_ID")
    protected Sku sku;

    /**
     * The caller's name for the media; nothing here enforces a unique key per SKU.
     */
    @Column(name = "MAP_KEY")
    protected String key;

    @ManyToOne(targetEntity = MediaImpl.class, optional = false)
    @JoinColumn(name = "MEDIA_ID")
    protected Media media;
}
