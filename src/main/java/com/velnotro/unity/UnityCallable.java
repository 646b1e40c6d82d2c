/*
 * Marks methods that Unity calls; default retention hides it from runtime reflection.
 */
package com.velnotro.unity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface UnityCallable{
}
