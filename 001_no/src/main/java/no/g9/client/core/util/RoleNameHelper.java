package no.g9.client.core.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import no.g9.client.core.controller.DialogController;

/******************************************************************************
 * Resolves the roles and attributes of a dialog, named "role.attribute", to
 * their domain classes and types.
 */
public class RoleNameHelper {

    private final DialogController controller;

    public RoleNameHelper(DialogController controller) {
        this.controller = controller;
    }

    /**
     * @param attribute "role.attribute"
     * @return the role, the part before the last dot
     */
    static String getRoleName(String attribute) {
        // Splits at the last dot, so "a.b.c" gives role "a.b". A name without a dot makes
        // lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        return attribute.substring(0, attribute.lastIndexOf('.'));
    }

    /**
     * @param attribute "role.attribute"
     * @return the simple name of the role's domain class
     */
    public String getDomainClassName(String attribute) {
        return controller.getRoleClass(getRoleName(attribute)).getSimpleName();
    }

    /**
     * @param attribute "role.attribute"
     * @return the type of the attribute, a bean property of the role's domain class
     */
    public Class<?> getAttributeType(String attribute) {
        Class<?> roleClass = controller.getRoleClass(getRoleName(attribute));
        // The property is everything after the last dot: "customer.birthDate" gives "birthDate".
        // It is matched against the property names Introspector derives from the getters.
        String property = attribute.substring(attribute.lastIndexOf('.') + 1);
        try {
            // Properties of superclasses count too, including "class" from Object.
            for (PropertyDescriptor descriptor : Introspector.getBeanInfo(roleClass).getPropertyDescriptors()) {
                if (descriptor.getName().equals(property)) {
                    return descriptor.getPropertyType();
                }
            }
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException("Cannot inspect " + roleClass.getName(), e);
        }
        // Reached when no property name matches.
        throw new IllegalArgumentException("No property " + property + " in " + roleClass.getName());
    }
}
