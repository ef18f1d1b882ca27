package app.util;

import app.marker.CollectionMarker;

import java.util.Collection;

/**
 * Collection of arbitrary objects that also carries the CollectionMarker tag; a subclass supplies
 * the Collection methods.
 */
public abstract class ObjectCollection implements Collection<Object>, CollectionMarker {}
