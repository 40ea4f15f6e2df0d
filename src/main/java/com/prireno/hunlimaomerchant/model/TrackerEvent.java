/*
 * Built through TrackerEvent.builder(), since the all-args constructor is private; fields are read
 * through Lombok getters, and enable defaults to true.
 */
package com.prireno.hunlimaomerchant.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class TrackerEvent {
    private String category;
    private String action;
    private String label;
    private long value;
    @Builder.Default
    private boolean enable = true;
    private String description;
}
