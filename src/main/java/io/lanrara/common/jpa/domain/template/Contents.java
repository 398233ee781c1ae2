package io.lanrara.common.jpa.domain.template;

/**
 * An entity written by someone: a title and a text.
 */
public interface Contents {

    String getTitle();

    void setTitle(String title);

    String getContents();

    void setContents(String contents);
}
