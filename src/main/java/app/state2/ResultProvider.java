package app.state2;

import typing.TypeProjection;
import typing.TypedElement;

import markers.TypeMarker;

/**
 * Adds a single output projection to the typed-element and marker roles.
 */
public interface ResultProvider extends TypedElement, TypeMarker {
	TypeProjection getOutput();
}
