/*
 * Servlet filter, run once per request, that binds a new request context to the thread for the
 * rest of the chain and removes it afterwards.
 */
package org.dalnovan.common.web;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Sets the request context for each web request, with the site of the {@code shop.site-id}
 * setting.
 */
@Component
public class BroadleafRequestFilter extends OncePerRequestFilter {

    /**
     * When the setting is missing the value is null, and contexts carry no site id.
     */
    @Value("${shop.site-id:#{null}}")
    protected Long siteId;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws ServletException, IOException {
        BroadleafRequestContext context = new BroadleafRequestContext();
        context.setRequest(request);
        context.setCurrentSiteId(siteId);
        BroadleafRequestContext.setBroadleafRequestContext(context);
        try {
            chain.doFilter(request, response);
        } finally {
            // Runs in finally so the thread-local is removed even when the chain throws; a pooled
            // thread would otherwise carry this request's context into the next one it serves.
            BroadleafRequestContext.setBroadleafRequestContext(null);
        }
    }
}
