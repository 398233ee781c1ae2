/*
 * Sends each event with a synchronous HTTP POST that carries the event as a JSON body. The URL
 * comes from a map keyed by the event's endpoint type code. Failures are logged, and the interrupt
 * flag is restored, so send never throws for network errors.
 */
package io.lanrara.core.webhook.service;

import io.lanrara.common.util.ExceptionUtil;
import io.lanrara.common.util.StringUtil;
import io.lanrara.core.webhook.event.WebhookCoreEvent;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Posts each webhook event as JSON to the endpoint URL set for its type
 * ({@code shop.webhook.endpoints.<TYPE>}); a type without one is sent nowhere.
 */
@Component("rcmWebhookSender")
@ConfigurationProperties(prefix = "shop.webhook")
@Getter
public class WebhookSender {

    /**
     * The logger for warnings about error status codes and for failed posts.
     */
    private static final Logger log = LoggerFactory.getLogger(WebhookSender.class);

    /** Endpoint URLs by endpoint type. */
    private final Map<String, String> endpoints = new HashMap<>();

    /**
     * One client is shared by all sends; connecting gives up after five seconds.
     */
    private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    /** A post that fails is logged and does not stop the caller. */
    public void send(WebhookCoreEvent event) {
        // The map is keyed by the type code string, not by the endpoint type object.
        String url = endpoints.get(event.getEndpointType().getType());
        // A missing or blank URL means the event is dropped without logging.
        if (StringUtils.isBlank(url)) {
            return;
        }
        try {
            // The ten-second timeout limits the wait for the response. URI.create throws
            // IllegalArgumentException for a malformed URL, and the RuntimeException branch below
            // catches it.
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10))
                    .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(StringUtil.toJson(event))).build();
            // The response body is discarded; only the status code is used.
            int status = httpClient.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
            // Any status of 300 or more is logged as a warning, redirects included, because the
            // client is built without a redirect policy.
            if (status >= 300) {
                log.warn("Webhook {} to {} answered {}", event.getEndpointType(), url, status);
            }
        } catch (IOException | RuntimeException e) {
            // Covers connection failures, timeouts and errors while building the request or the
            // JSON.
            log.error(ExceptionUtil.printException(e));
        } catch (InterruptedException e) {
            // Sets the thread's interrupt flag again, so the caller can still see that the thread
            // was interrupted.
            Thread.currentThread().interrupt();
        }
    }
}
