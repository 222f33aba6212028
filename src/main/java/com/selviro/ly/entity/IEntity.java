/*
 * Comparable is typed on this base class, so each subclass compares against any IEntity, not only
 * its own kind.
 */
package com.selviro.ly.entity;

/**
 * Base of the entities stored with xUtils' DbUtils: Serializable (through the marker
 * base.IEntity) and comparable with each other.
 */
public abstract class IEntity implements com.selviro.ly.entity.base.IEntity, Comparable<IEntity> {

    private static final long serialVersionUID = 1L;

}
