/*
 * Robolectric tests of XmlDataReader over XML files written to a temporary folder before each
 * test, plus course and lesson data read through the application. practice.xml holds ten topics
 * with different tags and type numbers, three of them with nested ChoiceTopics. The tests check
 * that each tag becomes its Topic subclass with fields filled, that limits, counts and oid lists
 * come out right, and that a missing file gives null, zero or an empty list.
 */
package com.teldaza.hellohsk;

import com.teldaza.hellohsk.pojo.ChoiceTopic;
import com.teldaza.hellohsk.pojo.Course;
import com.teldaza.hellohsk.pojo.EssayTopic;
import com.teldaza.hellohsk.pojo.KtyczjTopic;
import com.teldaza.hellohsk.pojo.Lesson;
import com.teldaza.hellohsk.pojo.OrderTopic;
import com.teldaza.hellohsk.pojo.PyxhzTopic;
import com.teldaza.hellohsk.pojo.SingleTopic;
import com.teldaza.hellohsk.pojo.SxtTopic;
import com.teldaza.hellohsk.pojo.Topic;
import com.teldaza.hellohsk.pojo.TyxtTopic;
import com.teldaza.hellohsk.pojo.WcjzTopic;
import com.teldaza.hellohsk.pojo.Word;
import com.teldaza.hellohsk.pojo.XdwTopic;
import com.teldaza.hellohsk.utils.XmlDataReader;

import org.dom4j.Element;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XmlDataReaderTest {

	/**
	 * Shared TopicBody with all four fields set, reused in several topics.
	 */
	private static final String BODY = "<TopicBody><Audio>a.mp3</Audio><Image>a.png</Image><Text>Listen</Text><AudioLoop>2</AudioLoop></TopicBody>";
	/**
	 * Two answer items, A then B, so index 1 has text B.
	 */
	private static final String ITEMS = "<ChoiceItems><Item><Text>A</Text></Item><Item><Text>B</Text></Item></ChoiceItems>";

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private String path;

	/**
	 * Builds one topic element, e.g. topic("X", "t3", 6, "") gives
	 * <X><Oid>t3</Oid><Type>6</Type></X>.
	 */
	private static String topic(String tag, String oid, int type, String rest) {
		return "<" + tag + "><Oid>" + oid + "</Oid><Type>" + type + "</Type>" + rest + "</" + tag + ">";
	}

	private void write(String fileName, String xml) throws Exception {
		Files.write(new File(folder.getRoot(), fileName).toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	@Before
	public void writeFiles() throws Exception {
		// Ends with a slash because the tests form full paths by plain concatenation, e.g. path +
		// "practice.xml".
		path = folder.getRoot().getPath() + "/";
		// Two nested ChoiceTopics, c1 and c2, reused inside the essay, single and tyxt topics.
		String choices = "<ChoiceTopics>" + topic("ChoiceTopic", "c1", 1, BODY + ITEMS)
				+ topic("ChoiceTopic", "c2", 1, BODY + ITEMS) + "</ChoiceTopics>";
		// Oids t1 to t10 follow document order, which eachTypeBecomesItsTopic relies on.
		write("practice.xml", "<Array>" + topic("ChoiceTopic", "t1", 1, BODY + ITEMS) + topic("OrderTopic", "t2", 4, BODY + ITEMS)
				+ topic("WcjzTopic", "t3", 6, "") + topic("KtyczjTopic", "t4", 7, BODY) + topic("XdwTopic", "t5", 9, "")
				+ topic("PyxhzTopic", "t6", 13, "") + topic("SxtTopic", "t7", 18, "") + topic("EssayTopic", "t8", 3, BODY + choices)
				+ topic("SingleTopic", "t9", 5, BODY + choices) + topic("TyxtTopic", "t10", 20, BODY + choices) + "</Array>");
		write("intro.xml", "<Introduction><Title>Lesson 1</Title><Text>Greetings</Text></Introduction>");
		write("words.xml", "<ArrayOfExpression><Expression><Chinese>你好</Chinese><Pinyin>nǐ hǎo</Pinyin>"
				+ "<English>hello</English></Expression></ArrayOfExpression>");
	}

	@Test
	public void coursesFromShippedOrganization() {
		// Courses come from data shipped with the app, not the temp folder: "1" and
		// NEED_ALL_COURSES both give two, "2" gives none.
		List<Course> courses = XmlDataReader.getCourses(RuntimeEnvironment.getApplication(), "1");
		assertEquals(2, courses.size());
		assertEquals("HSK2", courses.get(1).getName());
		assertEquals(2, XmlDataReader.getCourses(RuntimeEnvironment.getApplication(), "NEED_ALL_COURSES").size());
		assertEquals(0, XmlDataReader.getCourses(RuntimeEnvironment.getApplication(), "2").size());
	}

	@Test
	public void lessonsWithPracticeAndDownloadStatus() {
		// With folder 1011 present the test expects status 1 for the first lesson and 0 for the
		// second.
		new File(folder.getRoot(), "1011").mkdir();
		List<Lesson> lessons = XmlDataReader.getLessons(RuntimeEnvironment.getApplication(), "HSK1", new StringBuffer(path));
		assertEquals(2, lessons.size());
		assertEquals("HSK1 Lesson 1", lessons.get(0).getName());
		assertEquals("10", lessons.get(0).getPractice().getCount());
		assertEquals(1, lessons.get(0).getStatus());
		assertEquals(0, lessons.get(1).getStatus());
	}

	@Test
	public void introductionAndWords() {
		assertEquals("Greetings", XmlDataReader.getIntroduction(path, "intro.xml").getText());
		List<Word> words = XmlDataReader.getWords(path, "words.xml");
		assertEquals("nǐ hǎo", words.get(0).getPinyin());
		assertEquals("hello", words.get(0).getEnglish());
	}

	@Test
	public void eachTypeBecomesItsTopic() throws Exception {
		// Read in document order, each element's tag choosing the subclass.
		List<Topic> topics = XmlDataReader.getPracticeItems(path, "practice.xml");
		Class<?>[] expected = { ChoiceTopic.class, OrderTopic.class, WcjzTopic.class, KtyczjTopic.class, XdwTopic.class,
				PyxhzTopic.class, SxtTopic.class, EssayTopic.class, SingleTopic.class, TyxtTopic.class };
		assertEquals(expected.length, topics.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], topics.get(i).getClass());
			assertEquals("t" + (i + 1), topics.get(i).getOid());
		}
		// Spot checks of nested parsing: item text, body audioLoop, body text, a nested choice oid
		// and nested item count.
		assertEquals("B", ((ChoiceTopic) topics.get(0)).getChoiceItems().get(1).getText());
		assertEquals("2", ((OrderTopic) topics.get(1)).getTopicBody().getAudioLoop());
		assertEquals("Listen", topics.get(3).getTopicBody().getText());
		assertEquals("c2", ((EssayTopic) topics.get(7)).getChoiceTopicList().get(1).getOid());
		assertEquals(2, ((TyxtTopic) topics.get(9)).getChoiceTopicList().get(0).getChoiceItems().size());
		// getTopics reads the same file from a stream and finds the same ten topics.
		assertEquals(10, XmlDataReader.getTopics(new FileInputStream(path + "practice.xml")).size());
	}

	@Test
	public void limitStopsTheList() {
		assertEquals(3, XmlDataReader.genTopics(XmlDataReader.getElements(path + "practice.xml", "/Array/*"), 3).size());
	}

	@Test
	public void countsOidsAndChoiceTopics() {
		String file = path + "practice.xml";
		// 7 topics count once, the three with ChoiceTopics count two each
		assertEquals(13, XmlDataReader.getNumOfSubjects(file));
		// The oid list follows document order, so index 9 is t10.
		assertEquals("t10", XmlDataReader.getOidList(file).get(9));
		// countTopics counts top-level topics only, unlike getNumOfSubjects.
		assertEquals(10, XmlDataReader.countTopics(file));
		// The first element getChoiceTopics returns is t1, the only top-level ChoiceTopic.
		assertEquals("t1", XmlDataReader.getChoiceTopics(path, "practice.xml").get(0).getOid());
		Element essay = XmlDataReader.getElements(file, "/Array/EssayTopic").get(0);
		// A relative path from the essay element finds its two nested choices.
		assertEquals(2, XmlDataReader.getElements(essay, "ChoiceTopics/ChoiceTopic").size());
		// A null element gives null rather than an empty list.
		assertNull(XmlDataReader.getElements((Element) null, "ChoiceTopics"));
	}

	@Test
	public void missingFileGivesNothing() {
		// For a missing file the object and list getters return null, the counters 0, and
		// getPracticeItems an empty list.
		assertNull(XmlDataReader.getIntroduction(path, "none.xml"));
		assertNull(XmlDataReader.getWords(path, "none.xml"));
		assertNull(XmlDataReader.getChoiceTopics(path, "none.xml"));
		assertNull(XmlDataReader.getOidList(path + "none.xml"));
		assertEquals(0, XmlDataReader.countTopics(path + "none.xml"));
		assertEquals(0, XmlDataReader.getNumOfSubjects(path + "none.xml"));
		assertEquals(0, XmlDataReader.getPracticeItems(path, "none.xml").size());
	}
}
