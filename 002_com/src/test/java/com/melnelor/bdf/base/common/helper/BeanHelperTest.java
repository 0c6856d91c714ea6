package com.melnelor.bdf.base.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.melnelor.bdf.base.common.exception.BusinessException;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BeanHelperTest {

	public static class Person {
		private String name;
		private int age;
		private String note;

		public Person() {
		}

		Person(String name, int age, String note) {
			this.name = name;
			this.age = age;
			this.note = note;
		}
	}

	public static class PersonDto {
		private String name;
		private int age;
		private String note;
	}

	public static class Labelled {
		private String label;

		public void copyProperties(Person person) {
			label = person.name + "/" + person.age;
		}
	}

	@Test
	public void copiesByNameOrThroughTheTargetsOwnMethod() {
		PersonDto dto = BeanHelper.copyProperties(new Person("ann", 30, "x"), PersonDto.class);
		assertEquals("ann", dto.name);
		assertEquals(30, dto.age);
		assertEquals("x", dto.note);

		PersonDto onlyName = BeanHelper.copyProperties(new Person("bob", 40, "y"), new PersonDto(), "name");
		assertEquals("bob", onlyName.name);
		assertEquals(0, onlyName.age);

		assertEquals("ann/30", BeanHelper.copyProperties(new Person("ann", 30, null), Labelled.class).label);

		List<PersonDto> list = BeanHelper.copyProperties(Arrays.asList(new Person("a", 1, null), null), PersonDto.class);
		assertEquals("a", list.get(0).name);
		assertNull(list.get(1));

		assertEquals(Arrays.asList("a", "b"),
				BeanHelper.copyPropertyToList(Arrays.asList(new Person("a", 1, null), new Person("b", 2, null)), String.class, "name"));
	}

	@Test
	public void convertListIncludesOrExcludes() {
		List<Person> people = Arrays.asList(new Person("ann", 30, "x"));
		PersonDto excluded = BeanHelper.convertList(people, PersonDto.class, true, "note").get(0);
		assertEquals("ann", excluded.name);
		assertEquals(30, excluded.age);
		assertNull(excluded.note);

		PersonDto included = BeanHelper.convertList(people, PersonDto.class, false, "note").get(0);
		assertNull(included.name);
		assertEquals("x", included.note);
	}

	@Test
	public void checkNullableNamesTheFieldOnNullBlankOrMissing() {
		BeanHelper.checkNullable(new Person("ann", 1, "x"), new String[] { "name", "note" }, "{0} is required");
		assertFails(new Person(null, 1, "x"), "name", "name is required");
		assertFails(new Person("ann", 1, "  "), "note", "note is required");
		assertFails(new Person("ann", 1, "x"), "missing", "missing is required");
		assertFails(null, "name", "name is required");
	}

	private static void assertFails(Object obj, String field, String message) {
		try {
			BeanHelper.checkNullable(obj, new String[] { field }, "{0} is required");
			fail();
		} catch (BusinessException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
