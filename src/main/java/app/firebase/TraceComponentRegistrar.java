package app.firebase;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component so that creating it runs inside a trace section.
 */
public class TraceComponentRegistrar implements ComponentRegistrarProcessor {

    @SuppressWarnings("unchecked")
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> result = new ArrayList<>();
        for (Component<?> component : componentRegistrar.getComponents()) {
            final String name = component.getName();
            // Components with a null name are added unchanged.
            if (name != null) {
                // The unwrapped component is captured because component is reassigned to the
                // wrapper below, and the lambda must call the original factory.
                final Component original = component;
                component = original.withFactory(
                        container ->
                                invokeWithTrace(name, original, container)
                );
            }
            result.add(component);
        }
        return result;
    }

    private static Object invokeWithTrace(String name, Component component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(name);
            return component.getFactory().create(container);
        } finally {
            // popTrace runs in finally so a throwing factory does not leave the section open.
            FirebaseTrace.popTrace();
        }
    }

}
