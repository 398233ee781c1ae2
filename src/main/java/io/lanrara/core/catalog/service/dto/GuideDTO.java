/*
 * Holds a guide's display data, filled either from a Guide entity or by chained with* calls, and
 * runs the description through the TemplateParsingService bean before storing it. The service is
 * looked up on each parse from the application context held by ApplicationContextHolder. Building
 * a GuideDTO with a non-blank description therefore needs that context to be available.
 */
package io.lanrara.core.catalog.service.dto;

import io.lanrara.common.web.template.service.TemplateParsingService;
import io.lanrara.core.catalog.domain.Guide;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.util.ApplicationContextHolder;

public class GuideDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String type;
    private String iconUrl;
    private String description;

    public GuideDTO withId(Long id) {
        this.id = id;
        return this;
    }

    public GuideDTO withName(String name) {
        this.name = name;
        return this;
    }

    public GuideDTO withType(String type) {
        this.type = type;
        return this;
    }

    public GuideDTO withIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public GuideDTO withDescription(String description) {
        this.description = parseTemplate(description);
        return this;
    }

    public GuideDTO(Guide guide) {
        this.id = guide.getId();
        this.name = guide.getName();
        this.iconUrl = guide.getIconUrl();
        this.description = parseTemplate(guide.getDescription());
        // type stays null when the guide has no guide type; otherwise the type's own string is
        // copied.
        this.type = guide.getGuideType() == null ? null : guide.getGuideType().getType();
    }

    /**
     * Null or blank text is returned unchanged without touching the service. If parsing throws,
     * the stack trace is printed and the original text is kept.
     */
    private String parseTemplate(String description) {
        if (StringUtils.isNotBlank(description)) {
            try {
                description = getTemplateParsingService()
                        .parseTemplate(description, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return description;
    }

    private static TemplateParsingService getTemplateParsingService() {
        return ApplicationContextHolder.getApplicationContext().getBean(TemplateParsingService.class);
    }

    public GuideDTO() {
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getDescription() {
        return this.description;
    }
}
