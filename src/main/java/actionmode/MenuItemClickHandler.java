/*
 * Resolves a public one-MenuItem-parameter method on a target when constructed, and invokes it
 * reflectively on each click.
 */
package actionmode;

import android.view.InflateException;
import android.view.MenuItem;

import java.lang.reflect.Method;

/**
 * Listener klik item menu yang memanggil method bernama pada objek target
 * lewat reflection.
 */
public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {

    public final Object target;
    public final Method method;

    public static final Class[] PARAM_TYPES = { MenuItem.class, };

    public MenuItemClickHandler(Object target, String methodName) {

        Class targetClass;

        this.target = target;

        targetClass = target.getClass();
        try {
            // getMethod sees only public methods, inherited ones included, so a missing handler
            // fails at construction; it is wrapped as InflateException with the cause kept.
            this.method = targetClass.getMethod(methodName, PARAM_TYPES);
        } catch (Exception e) {
            InflateException ex = new InflateException(
                    "Couldn't resolve menu item onClick handler " + methodName +
                            " in class " + targetClass.getName());
            ex.initCause(e);
            throw ex;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Class returnType;

        Boolean returnValue;

        try {
            returnType = method.getReturnType();

            // Only a primitive boolean return is passed on; a void method, or even one returning
            // Boolean, counts as handled and yields true.
            if(returnType == boolean.class) {
                returnValue = (Boolean)method.invoke(target, item);
            } else {
                method.invoke(target, item);
                returnValue = true;
            }

            return returnValue;
        } catch (Exception e) {
            // Exceptions thrown by the handler arrive wrapped and are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
