/*
 * Maps a location to T_LOCATION with a generated id and a name; Lombok supplies the getters and
 * setters that Location declares.
 */
package io.lanrara.core.location.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "T_LOCATION")
@Getter
@Setter
public class LocationImpl implements Location {

    @Id
    @GeneratedValue
    @Column(name = "LOCATION_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;
}
