/*
 * A public class with no fields or methods of its own.
 */
package nl.branevia.tgdi.ka.server.parser;

public class GeometryValue {
}
