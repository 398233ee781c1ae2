/*
 * Maps a media file's URL, title and alt text to T_MEDIA; MediaDto copies these fields into a
 * detached object.
 */
package org.dalnovan.common.media.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_MEDIA")
@Getter
@Setter
public class MediaImpl implements Media {

    /**
     * Generated by the persistence provider when the row is persisted.
     */
    @Id
    @GeneratedValue
    @Column(name = "MEDIA_ID")
    protected Long id;

    @Column(name = "URL")
    protected String url;

    @Column(name = "TITLE")
    protected String title;

    @Column(name = "ALT_TEXT")
    protected String altText;
}
