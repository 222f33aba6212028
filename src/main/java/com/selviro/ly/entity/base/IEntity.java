/*
 * Marker type for entities, adding nothing beyond Serializable.
 */
package com.selviro.ly.entity.base;

import java.io.Serializable;

public interface IEntity extends Serializable {

}
