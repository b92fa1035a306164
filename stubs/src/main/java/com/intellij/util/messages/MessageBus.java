// Stand-in for the IDE platform's MessageBus (one per project): connections subscribe handlers to topics, and a
// topic's sync publisher calls every handler subscribed to it at call time, on the publishing thread.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MessageBus {
  private final List<MessageBusConnection> myConnections = new ArrayList<>();

  public synchronized @NotNull MessageBusConnection connect() {
    MessageBusConnection connection = new MessageBusConnection(this);
    myConnections.add(connection);
    return connection;
  }

  /**
   * The stand-in host has no disposer tree: a connection tied to a parent lives until it is disconnected, which
   * is as long as the parent (a project service) lives here anyway.
   */
  public @NotNull MessageBusConnection connect(@NotNull Disposable parentDisposable) {
    return connect();
  }

  synchronized void disconnect(@NotNull MessageBusConnection connection) {
    myConnections.remove(connection);
  }

  public <L> @NotNull L syncPublisher(@NotNull Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    Object publisher = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, args, topic);
      for (Object handler : handlers(topic)) {
        try {
          method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    });
    return listenerClass.cast(publisher);
  }

  private synchronized @NotNull List<Object> handlers(@NotNull Topic<?> topic) {
    List<Object> handlers = new ArrayList<>();
    for (MessageBusConnection connection : myConnections) {
      for (MessageBusConnection.Subscription<?> subscription : connection.getSubscriptions()) {
        if (subscription.topic() == topic) handlers.add(subscription.handler());
      }
    }
    return handlers;
  }

  private static Object objectMethod(Object proxy, Method method, Object[] args, Topic<?> topic) {
    return switch (method.getName()) {
      case "equals" -> proxy == args[0];
      case "hashCode" -> System.identityHashCode(proxy);
      default -> "Publisher(" + topic + ")";
    };
  }
}
