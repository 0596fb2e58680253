/*
 * Abstract type that adds no members to BaseObject.
 */
package app.iterables;

import base.BaseObject;

public abstract class BaseItems extends BaseObject {}
