package org.telegram.tgnet;

/**
 * A request or an answer that travels to and from the server. ConnectionsManager sends each one
 * as JSON under its class's simple name.
 */
public abstract class TLObject {
}
