package app.firebase;

import com.google.firebase.components.ComponentRegistrar;

import j4.c_2;
import j4.e_2;
import j4.j_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component so that creating it runs inside a trace section.
 */
public class TraceComponentRegistrar implements j_2 {

    @SuppressWarnings("unchecked")
    @Override
    public List<c_2<?>> a(ComponentRegistrar componentRegistrar) {
        List<c_2<?>> result = new ArrayList<>();
        for (c_2<?> component : componentRegistrar.getComponents()) {
            final String name = component.i();
            // Components with a null name are added unchanged.
            if (name != null) {
                // The unwrapped component is captured because component is reassigned to the
                // wrapper below, and the lambda must call the original factory.
                final c_2 original = component;
                c_2 wrapped = original.t(
                        container ->
                                invokeWithTrace(name, original, container)
                );
                component = wrapped;
            }
            result.add(component);
        }
        return result;
    }

    private static Object invokeWithTrace(String name, c_2 component, e_2 container) {
        try {
            ComponentTrace.begin(name);
            return component.h().a(container);
        } finally {
            // end runs in finally so a throwing factory does not leave the section open.
            ComponentTrace.end();
        }
    }

}
