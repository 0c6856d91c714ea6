package com.tridium.testng;

import com.tridium.testng.annotation.IntegrationTest;
import com.tridium.testng.annotation.UnitTest;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.testng.IAnnotationTransformer;
import org.testng.annotations.ITestAnnotation;

/**
 * A {@link IAnnotationTransformer} which transforms the {@link IntegrationTest} and
 * {@link UnitTest} marker annotations into TestNG groups for easier filtering.
 * <p>
 * This allows the markers to be declared on a class, and automatically apply them to
 * the desired methods which is useful in cases where all methods in a class are expected to
 * belong to a particular group.
 *
 */
public class NiagaraAnnotationTransformer implements IAnnotationTransformer
{
  /**
   * Builds a mutable list from varargs; a null element stays in the list, which lets the caller
   * filter out the constructor or method TestNG passes as null.
   */
  @SafeVarargs
  private static <T> List<T> listOf(T ... elements)
  {
    List<T> list = new LinkedList<>();
    list.addAll(Arrays.asList(elements));
    return list;
  }

  @Override
  public void transform(ITestAnnotation annotation, Class testClass, Constructor testConstructor,
            Method testMethod)
  {
    // Class, constructor and method markers are applied in that order, so groups from the class
    // come before groups from the method in the resulting annotation.
    listOf(testClass, testConstructor, testMethod).stream()
        .filter(Objects::nonNull)
        .map(this::getGroups)
        .forEach(groups -> addGroupsToAnnotation(annotation, groups));
  }

  /**
   * Given a {@link AnnotatedElement}, looks for a {@link IntegrationTest} marker and adds
   * the {@code integrationTest} group. Additionally looks for a {@link UnitTest} marker and
   * adds the {@code ci} group.
   *
   * @param element An element which may have marker annotations
   * @return A list of the group names found, empty if no marker was found
   */
  private List<String> getGroups(AnnotatedElement element)
  {
    List<String> groups = new LinkedList<>();

    // Only directly declared markers count; a marker on a superclass is not inherited here.
    if(element.getDeclaredAnnotation(IntegrationTest.class) != null)
    {
      groups.add("integrationTest");
    }

    if(element.getDeclaredAnnotation(UnitTest.class) != null)
    {
      groups.add("ci");
    }

    return groups;
  }

  /**
   * Given a {@link ITestAnnotation} and a nullable list of group names, adds the group names
   * that are not yet present to the annotation's set of groups.
   *
   * @param annotation The {@link ITestAnnotation} to add the group names to
   * @param groups Nullable list of group names
   */
  private static void addGroupsToAnnotation(ITestAnnotation annotation, List<String> groups)
  {
    // Returning early leaves the annotation's groups untouched, so an element without markers
    // never resets them.
    if(groups == null || groups.isEmpty())
    {
      return;
    }

    String[] existingGroups = annotation.getGroups();

    List<String> transformedGroups = new LinkedList<>();
    if(existingGroups == null || existingGroups.length == 0)
    {
      transformedGroups.addAll(groups);
    }
    else
    {
      // Existing groups keep their order and new ones are appended only if absent, so a class and
      // method both marked IntegrationTest yield one "integrationTest" entry.
      transformedGroups.addAll(Arrays.asList(existingGroups));
      for(String group : groups)
      {
        if(!transformedGroups.contains(group))
        {
          transformedGroups.add(group);
        }
      }
    }


    // Passing a zero-length array lets toArray allocate a String array of the right size.
    annotation.setGroups(transformedGroups.toArray(EMPTY_STRING_ARRAY));
  }

  /**
   * Shared zero-length array used only as the element type for toArray.
   */
  public final static String[] EMPTY_STRING_ARRAY = new String[] {};

}
