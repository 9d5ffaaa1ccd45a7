/*
 * Stand-in for the bundled notifications push-client library (used only by PushManager,
 * PushMessage, Subscription and BaseMessage, which nothing else in the app reaches). This file: marks a message that carries from/to addresses.
 */
package unnamed;

public interface Routable {
}
