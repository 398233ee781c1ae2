package io.lanrara.core.statistic.service.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The answer to a statistic request: its rows, under a title where the provider gives one.
 */
@Getter
@AllArgsConstructor
public class StatisticViewDTO<T> {

    private StatisticRequestDTO request;
    /**
     * May be null when the provider gives no title.
     */
    private String title;
    private List<T> items;
}
