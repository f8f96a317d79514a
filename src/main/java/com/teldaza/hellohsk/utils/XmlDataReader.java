/*
 * Reads XML from app assets, local files or a caller's stream with dom4j, selects elements by
 * XPath, and turns them into POJOs by reflection. For each child element it calls a public setter
 * named "set" plus the element's name, passing the element's data. TopicBody, ChoiceTopics,
 * ChoiceItems and Practice children are built by hand instead. Topic lists go through genTopics,
 * which reads each element's numeric Type child and hands the element's children to one of the
 * generate builders. Parsing goes through newSaxReader and one of the three readers. Failures are
 * printed or logged and end as a null, empty or partly filled result.
 */
package com.teldaza.hellohsk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teldaza.hellohsk.pojo.ChoiceTopic;
import com.teldaza.hellohsk.pojo.Course;
import com.teldaza.hellohsk.pojo.EssayTopic;
import com.teldaza.hellohsk.pojo.Introduction;
import com.teldaza.hellohsk.pojo.KtyczjTopic;
import com.teldaza.hellohsk.pojo.Lesson;
import com.teldaza.hellohsk.pojo.OrderTopic;
import com.teldaza.hellohsk.pojo.Practice;
import com.teldaza.hellohsk.pojo.PyxhzTopic;
import com.teldaza.hellohsk.pojo.SingleTopic;
import com.teldaza.hellohsk.pojo.SxtTopic;
import com.teldaza.hellohsk.pojo.Topic;
import com.teldaza.hellohsk.pojo.TopicBody;
import com.teldaza.hellohsk.pojo.TopicItem;
import com.teldaza.hellohsk.pojo.TyxtTopic;
import com.teldaza.hellohsk.pojo.WcjzTopic;
import com.teldaza.hellohsk.pojo.Word;
import com.teldaza.hellohsk.pojo.XdwTopic;
import com.teldaza.hellohsk.utils.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlDataReader {

	/**
	 * Used only as the log tag when getCourses fails.
	 */
	private static final String TAG = "xmlDataReader----------------";
	
	/**
	 * 读取organization.xml文件中的Courses
	 * @param context
	 * @param oid value="NEED_ALL_COURSES",则获取所有courses
	 * @return
	 */
	public static List<Course> getCourses(Context context, String oid) {
		// Stays null when the asset can't be read. An exception thrown after this point returns
		// the courses built before it, because the catch covers the whole loop.
		List<Course> list = null;
		try {
			// The oid is placed unquoted into the XPath predicate. For example, oid "3" gives
			// "//Organization[Oid=3]/Courses/Course", which compares each Oid child's text with
			// the number 3.
			String expr = "//Organization[Oid="+oid+"]/Courses/Course";
			// This sentinel drops the predicate, so courses under every Organization are returned
			// in document order.
			if("NEED_ALL_COURSES".equals(oid)){
				expr = "//Organization/Courses/Course";
			}
			List<Element> elements = readXmlElements(context, "organization.xml", expr);
			if (elements != null) {
				list = new ArrayList<Course>();
				
				for (Element ele : elements) {
					List<Element> subElements = ele.elements();
					// Course对应实体bean
					Course course = new Course();
					for (Element subEle : subElements) {
						// 按子元素名调用对应的setter
						Method method = Course.class.getMethod("set" + subEle.getName(), String.class);
						method.invoke(course, subEle.getData());
					}
					list.add(course);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		
		return list;
	}
	
	/**
	 * 获取某课程下面的lessons
	 * @param context
	 * @param courseName
	 * @param filePath  lesson文件所在目录。传null，则不判断是否已下载
	 * @return
	 */
	public static List<Lesson> getLessons(Context context,
			String courseName, StringBuffer filePath) {
		// Builds the asset name from the course name. For example, courseName "A" gives
		// "A_lesson.xml".
		StringBuilder buf = new StringBuilder();
		buf.append(courseName).append("_").append("lesson.xml");
		List<Element> subElements = readXmlElements(context, buf.toString(),
				"//Lesson");
		List<Lesson> lessons = null;
		if (subElements != null) {
			lessons = new ArrayList<Lesson>();
			// The try wraps the whole loop, so a reflection failure on one lesson returns only the
			// lessons added before it.
			try {
				for (Element lEle : subElements) {
					List<Element> lessonDetailS = lEle.elements();
	
					Lesson lesson = new Lesson();
					for (Element ldEle : lessonDetailS) {
						// Practice has nested Enabled and Count children, so it can't use the
						// String setter path. Both children are required: a missing one makes
						// element(...) return null, and the NullPointerException is not caught
						// here.
						if("Practice".equals(ldEle.getName())){
							Practice practice = new Practice();
							practice.setEnabled(ldEle.element("Enabled").getData().toString());
							practice.setCount(ldEle.element("Count").getData().toString());
							
							lesson.setPractice(practice);
							continue;
						}
						
						Method method = Lesson.class.getMethod("set" + ldEle.getName(), String.class);
						method.invoke(lesson, ldEle.getData());
					}
					
					//判断是否已下载
					if (filePath != null) {
						// The lesson's Oid is appended with no separator, so filePath must already
						// end with one. For example, "/data/x/" plus "12" gives "/data/x/12".
						// Status becomes 1 if that path exists and 0 if not. With a null filePath
						// the status is never set.
						StringBuffer lessonPath = new StringBuffer(filePath).append(lesson.getOid());
						File file = new File(lessonPath.toString());
						if (file.exists()) {
							lesson.setStatus(1);
						} else {
							lesson.setStatus(0);
						}
					}
					
					lessons.add(lesson);
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		return lessons;
	}
	
	/**
	 * Concatenates path and fileName directly and reads that local file. It maps every child of
	 * the root Introduction element through a String setter. Returns null if the file can't be
	 * read or parsed, and the partly filled object if a setter lookup or call fails.
	 */
	public static Introduction getIntroduction(String path, String fileName) {
		StringBuilder buf = new StringBuilder();
		buf.append(path).append(fileName);
		List<Element> subElements = getElements(buf.toString(), "/Introduction/*");
		
		if (subElements == null) {
			return null;
		}
		
		Introduction intro = new Introduction();
		try {
			for (Element ele : subElements) {
				Method method = Introduction.class.getMethod("set" + ele.getName(), String.class);
				method.invoke(intro, ele.getData());
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return intro;
	}

	/**
	 * Each Expression under the ArrayOfExpression root becomes one Word. Returns null if the file
	 * can't be read, an empty list if nothing matches, and the words built so far if reflection
	 * fails.
	 */
	public static List<Word> getWords(String path, String fileName) {
		StringBuilder buf = new StringBuilder();
		buf.append(path).append(fileName);
		List<Element> subElements = getElements(buf.toString(), "/ArrayOfExpression/Expression");
		
		if (subElements == null) {
			return null;
		}
		
		List<Word> words = new ArrayList<Word>();
		try {
			for (Element subEle : subElements) {
				List<Element> subElement = subEle.elements();
				// Word对应实体bean
				Word word = new Word();
				for (Element ele : subElement) {
					Method method = Word.class.getMethod("set" + ele.getName(), String.class);
					method.invoke(word, ele.getData());
				}
				words.add(word);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return words;
	}

	/**
	 * The stream is closed by getElements before this returns, so the caller can't reuse it. With
	 * a 9999 limit, every element is converted unless there are more than 9999.
	 */
	public static List<Topic> getTopics(InputStream assets) {
		List<Element> elements = getElements(assets, "/Array/*");
		return genTopics(elements, 9999);
	}

	/**
	 * Same as getTopics, but reads from the local file formed by concatenating path and fileName.
	 */
	public static List<Topic> getPracticeItems(String path, String fileName) {
		StringBuilder buf = new StringBuilder();
		buf.append(path).append(fileName);
		List<Element> elements = getElements(buf.toString(), "/Array/*");
		return genTopics(elements, 9999);
	}

	/**
	 * @param elements
	 * @param limitSize 返回的题目数限制
	 * @return
	 */
    public static List<Topic> genTopics(final List<Element> elements,
			Integer limitSize) {
		// Never returns null. A null element list, such as from an unreadable file, yields an
		// empty list.
		List<Topic> practiceItems = new ArrayList<Topic>();
		if (elements == null) {
			return practiceItems;
		}
		try {
			// The counter goes up for every element, even one whose Type matches no case and is
			// skipped. So with limitSize 2 and types [1, 99, 4], the first topic is added, the
			// second element is skipped and counted, and the loop stops after returning one topic.
			int i = 1;
			for (Element ele : elements) {
				// Every element needs a Type child holding an integer. A missing child gives a
				// NullPointerException and non-numeric text gives a NumberFormatException. Neither
				// is caught here, so both reach the caller.
				int topicType = Integer.parseInt(ele.element("Type").getText());
				// Several type codes share one builder. For example, types 3, 8, 16 and 17 all
				// produce an EssayTopic, while any code not listed adds nothing.
				switch (topicType) {
				case 1:
				case 14:
				case 15:
				case 19:
				case 21:
				case 24:
					ChoiceTopic cTopic = generateChoiceTopicItem(ele.elements());
					practiceItems.add(cTopic);
					break;
				case 4:
					OrderTopic orderTopic = generateOrderTopicItem(ele.elements());
					practiceItems.add(orderTopic);
					break;
				case 6:
					WcjzTopic wcjzTopic = generateWcjzTopicItem(ele.elements());
					practiceItems.add(wcjzTopic);
					break;
				case 7:
					KtyczjTopic ktyczjTopic = generateKtyczjTopicItem(ele.elements());
					practiceItems.add(ktyczjTopic);
					break;
				case 9:
					XdwTopic xdwTopic = generateXdwTopicItem(ele.elements());
					practiceItems.add(xdwTopic);
					break;
				case 18:
					SxtTopic sxtTopic = generateSxtTopicItem(ele.elements());
					practiceItems.add(sxtTopic);
					break;
				case 13:
					PyxhzTopic pyxhzTopic = generatePyxhzTopicItem(ele.elements());
					practiceItems.add(pyxhzTopic);
					break;
				
				case 10:
				case 20:
					TyxtTopic tyxtTopic = generateTyxtTopic(ele.elements());
					practiceItems.add(tyxtTopic);
					break;
					
				case 3:
				case 8:
				case 16:
				case 17:
					EssayTopic essayTopic = generateEssayTopic(ele.elements());
					practiceItems.add(essayTopic);
					break;
					
				case 5:
				case 12:
				case 22:
				case 23:
					SingleTopic singleTopic = generateSingleTopic(ele.elements());
					practiceItems.add(singleTopic);
					break;
				}
				
				// limitSize is unboxed for this comparison, so passing null throws a
				// NullPointerException on the first element.
				if (i == limitSize) {
					break;
				}
				++i;
			}
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return practiceItems;
	}
	
	public static int getNumOfSubjects(String lessonFilePath) {
		// Counts questions rather than top-level elements. Grouped types count each nested
		// ChoiceTopic, and all other types count one. For example, a type 3 element with four
		// ChoiceTopic children plus a type 1 element gives 5. Returns 0 if the file can't be read.
		int sz = 0;
		List<Element> elements = getElements(lessonFilePath, "/Array/*");
		if (elements == null) {
			return sz;
		}
		for (Element ele : elements) {
			int topicType = Integer.parseInt(ele.element("Type").getText());
			switch (topicType) {
			// 以单个Topic计数
			case 3:
			case 8:
			case 16:
			case 17:
			case 5:
			case 12:
			case 22:
			case 23:
			case 10:
			case 20:
				// These codes are the same ones genTopics sends to the Essay, Single and Tyxt
				// builders. The path is relative to the current element.
				List<Element> l = ele.selectNodes("ChoiceTopics/ChoiceTopic");
				sz = sz + l.size();
				break;
			// 以题型计数
			default:
				sz = sz + 1;
				break;
			}
		}
		return sz;
	}
	
	/**
	 * 获取题目的ID
	 * @param lessonFilePath
	 * @return
	 */
	public static List<String> getOidList(String lessonFilePath) {
		// Null if the file can't be read. Otherwise there is one entry per Oid child of each
		// element under the root Array, in document order.
		List<String> list = null;
		List<Element> elements = getElements(lessonFilePath, "/Array/*/Oid");
		if (elements != null) {
			list = new ArrayList<String>();
			for (Element ele : elements) {
				list.add(ele.getData().toString());
			}
		}
		return list;
	}

	/**
	 * 获取题目总数
	 * @param lessonFilePath
	 * @return
	 */
	public static int countTopics(String lessonFilePath) {
		// Counts Oid children, so an element with no Oid isn't counted and groups aren't expanded.
		// The result can therefore differ from getNumOfSubjects for the same file.
		int sz = 0;
		List<Element> elements = getElements(lessonFilePath, "/Array/*/Oid");
		if (elements != null) {
			sz = elements.size();
		}
		return sz;
	}
	
	/**
	 * 根据xpathExp从parent返回相应的子结点
	 * @param parent
	 * @param xpathExp
	 * @return
	 */
	public static List<Element> getElements(Element parent, final String xpathExp) {
		// Returns null for a null parent or an empty or null expression. Otherwise the expression
		// is evaluated with parent as the context node, so relative paths start from it.
		if(parent == null || TextUtils.isEmpty(xpathExp)){
			return null;
		} else {
			return parent.selectNodes(xpathExp);
		}
	}
	
	/**
	 * 从fileName文件中读取ChoiceTopic（选择题）
	 * @param path
	 * @param fileName
	 * @return
	 */
	public static List<ChoiceTopic> getChoiceTopics(String path, String fileName) {
		StringBuilder buf = new StringBuilder();
		buf.append(path).append(fileName);
		// Takes only direct ChoiceTopic children of the root and ignores their Type, unlike
		// genTopics.
		List<Element> cTopicEles = getElements(buf.toString(), "/Array/ChoiceTopic");
		if (cTopicEles == null)
			return null;
		
		// Remains null if generateChoiceTopicList throws, so a reflection failure returns null
		// rather than a partial list.
		List<ChoiceTopic> list = null;
		try {
			list = generateChoiceTopicList(cTopicEles);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	private static List<ChoiceTopic> generateChoiceTopicList(
			List<Element> cTopicEles) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Exceptions are not caught here, so each caller chooses whether a failure yields null, a
		// partial list or a thrown error.
		List<ChoiceTopic> list = new ArrayList<ChoiceTopic>();
		
		for (Element ele : cTopicEles) {
			List<Element> subElements = ele.elements();
			
			ChoiceTopic cTopic = generateChoiceTopicItem(subElements);
			list.add(cTopic);
		}
		return list;
	}

	/**
	 * TopicBody and ChoiceTopics are built as nested objects, and each ChoiceTopic inside
	 * ChoiceTopics becomes a full ChoiceTopic. All other children go through String setters.
	 * SingleTopic and TyxtTopic are built the same way.
	 */
	private static EssayTopic generateEssayTopic(List<Element> subElements)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		EssayTopic essayTopic = new EssayTopic();
		for (Element subEle : subElements) {
			if ("TopicBody".equals(subEle.getName())) {
				essayTopic.setTopicBody(generateTopicBody(subEle));
				continue;
			}
			if ("ChoiceTopics".equals(subEle.getName())) {
				List<ChoiceTopic> list = generateChoiceTopicList(subEle.selectNodes("ChoiceTopic"));
				essayTopic.setChoiceTopicList(list);
				continue;
			}
			
			Method method = EssayTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(essayTopic, subEle.getData());
		}
		return essayTopic;
	}
	
	/**
	 * Handles children exactly as generateEssayTopic does, but fills a SingleTopic.
	 */
	private static SingleTopic generateSingleTopic(List<Element> subElements)
			throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		SingleTopic singleTopic = new SingleTopic();
		for (Element subEle : subElements) {
			if ("TopicBody".equals(subEle.getName())) {
				singleTopic.setTopicBody(generateTopicBody(subEle));
				continue;
			}
			if ("ChoiceTopics".equals(subEle.getName())) {
				List<ChoiceTopic> list = generateChoiceTopicList(subEle.selectNodes("ChoiceTopic"));
				singleTopic.setChoiceTopicList(list);
				continue;
			}
			
			Method method = SingleTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(singleTopic, subEle.getData());
		}
		return singleTopic;
	}
	
	private static WcjzTopic generateWcjzTopicItem(
			List<Element> subElements) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Every child goes through a String setter, so this builder has no nested cases. XdwTopic,
		// SxtTopic and PyxhzTopic are built the same way.
		WcjzTopic wTopic = new WcjzTopic();
		
		for (Element subEle : subElements) {
			Method method = WcjzTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(wTopic, subEle.getData());
		}
		return wTopic;
	}

	private static KtyczjTopic generateKtyczjTopicItem(
			List<Element> subElements) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Only TopicBody is built as a nested object. Every other child goes through a String
		// setter.
		KtyczjTopic ktyczjTopic = new KtyczjTopic();
		for (Element subEle : subElements) {
			if ("TopicBody".equals(subEle.getName())) {
				ktyczjTopic.setTopicBody(generateTopicBody(subEle));
				continue;
			}
			
			Method method = KtyczjTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(ktyczjTopic, subEle.getData());
		}
		return ktyczjTopic;
	}
	
	private static XdwTopic generateXdwTopicItem(
			List<Element> subElements) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Flat mapping: each child of the element calls the XdwTopic setter with its name.
		XdwTopic xiangdengwei = new XdwTopic();
		
		for (Element subEle : subElements) {
			Method method = XdwTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(xiangdengwei, subEle.getData());
		}
		return xiangdengwei;
	}
	
	private static SxtTopic generateSxtTopicItem(
			List<Element> subElements) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Flat mapping onto SxtTopic, so any child without a matching String setter aborts the
		// whole topic list.
		SxtTopic sxtTopic = new SxtTopic();
		
		for (Element subEle : subElements) {
			Method method = SxtTopic.class.getMethod("set" + subEle.getName(), 
					String.class);
			method.invoke(sxtTopic, subEle.getData());
		}
		return sxtTopic;
	}
	
	private static PyxhzTopic generatePyxhzTopicItem(
			List<Element> subElements) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Flat mapping onto PyxhzTopic in document order. A later duplicate child overwrites the
		// value set by an earlier one.
		PyxhzTopic pyxhzTopic = new PyxhzTopic();
		
		for (Element subEle : subElements) {
			Method method = PyxhzTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(pyxhzTopic, subEle.getData());
		}
		return pyxhzTopic;
	}
	
	/**
	 * Handles children exactly as generateEssayTopic does, but fills a TyxtTopic.
	 */
	private static TyxtTopic generateTyxtTopic(List<Element> subElements) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		TyxtTopic tyxtTopic = new TyxtTopic();
		for (Element subEle : subElements) {
			if ("TopicBody".equals(subEle.getName())) {
				tyxtTopic.setTopicBody(generateTopicBody(subEle));
				continue;
			}
			if ("ChoiceTopics".equals(subEle.getName())) {
				List<ChoiceTopic> list = generateChoiceTopicList(subEle.selectNodes("ChoiceTopic"));
				tyxtTopic.setChoiceTopicList(list);
				continue;
			}
			
			Method method = TyxtTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(tyxtTopic, subEle.getData());
		}
		return tyxtTopic;
	}
	
	private static ChoiceTopic generateChoiceTopicItem(
			List<Element> subElements) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		ChoiceTopic cTopic = new ChoiceTopic();
		for (Element subEle : subElements) {
			if ("TopicBody".equals(subEle.getName())) {
				cTopic.setTopicBody(generateTopicBody(subEle));
				continue;
			}
			// Each child of ChoiceItems is one option, and the option's own children map onto
			// TopicItem setters. Options keep document order.
			if ("ChoiceItems".equals(subEle.getName())) {
				List<Element> subElements1 = subEle.elements();
	
				List<TopicItem> choiceItem = new ArrayList<TopicItem>();
				for (Element ele : subElements1) {
					List<Element> subElements2 = ele.elements();
					TopicItem titem = new TopicItem();
					for (Element e : subElements2) {
						Method method = TopicItem.class.getMethod("set"
								+ e.getName(), String.class);
						method.invoke(titem, e.getData());
					}
					choiceItem.add(titem);
				}
				cTopic.setChoiceItems(choiceItem);
				continue;
			}
			
			Method method = ChoiceTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(cTopic, subEle.getData());
		}
		return cTopic;
	}

	private static OrderTopic generateOrderTopicItem(
			List<Element> subElements) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// Built the same way as a ChoiceTopic, with nested TopicBody and ChoiceItems options, but
		// it fills an OrderTopic.
		OrderTopic orderTopic = new OrderTopic();
		for (Element subEle : subElements) {
			if ("TopicBody".equals(subEle.getName())) {
				orderTopic.setTopicBody(generateTopicBody(subEle));
				continue;
			}
			if ("ChoiceItems".equals(subEle.getName())) {
				List<Element> subElements1 = subEle.elements();
	
				List<TopicItem> choiceItem = new ArrayList<TopicItem>();
				for (Element ele : subElements1) {
					List<Element> subElements2 = ele.elements();
					TopicItem titem = new TopicItem();
					for (Element e : subElements2) {
						Method method = TopicItem.class.getMethod("set"
								+ e.getName(), String.class);
						method.invoke(titem, e.getData());
					}
					choiceItem.add(titem);
				}
				orderTopic.setChoiceItems(choiceItem);
				continue;
			}
			
			Method method = OrderTopic.class.getMethod("set"
					+ subEle.getName(), String.class);
			method.invoke(orderTopic, subEle.getData());
		}
		return orderTopic;
	}
	
	private static TopicBody generateTopicBody(Element ele) {
		TopicBody topicBody = new TopicBody();
		// Audio, Image and Text are required. If any is missing, element(...) returns null and a
		// NullPointerException leaves this method.
		topicBody.setAudio(ele.element("Audio").getData().toString());
		topicBody.setImage(ele.element("Image").getData().toString());
		topicBody.setText(ele.element("Text").getData().toString());
		// AudioLoop is optional. When it is absent or has no data, the body's audio loop value is
		// not set.
		if (ele.element("AudioLoop") != null && ele.element("AudioLoop").getData() != null) {
			topicBody.setAudioLoop(ele.element("AudioLoop").getData().toString());
		}
		return topicBody;
	}
	
	/**
	 * 创建不加载外部实体的SAXReader
	 * @return
	 */
	private static SAXReader newSaxReader() {
		// Returns an empty input for every external entity or DTD reference, so the parser never
		// opens those resources. A document that names a DTD parses as if that DTD were empty.
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return saxReader;
	}
	
	/**
	 * 从assets目录读取xml文件
	 * @param context
	 * @param fileName
	 * @param expr  XPath
	 * @return
	 */
	private static List<Element> readXmlElements(Context context,
			String fileName, String expr) {
		SAXReader saxReader = newSaxReader();
		InputStreamReader isr = null;
		InputStream assets = null;
		try {
			assets = context.getAssets().open(fileName);
			// Because a Reader is passed to the parser, the text is always decoded as UTF-8,
			// whatever encoding the XML declaration names.
			isr = new InputStreamReader(assets, "utf-8");
			Document xmlDoc = saxReader.read(isr);
			// The document is fully parsed before this returns, so the selected elements stay
			// usable after the finally block closes the streams.
			return xmlDoc.selectNodes(expr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The stream is also closed on its own, which covers the case where it opened but the
			// reader was never created.
			if (assets != null) {
				try {
					assets.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached only after a caught failure: a missing asset, an encoding error or a parse
		// error.
		return null;
	}
	
	/**
	 * 从输入流读取xml文件
	 * @param assets
	 * @param expr  XPath
	 * @return
	 */
	private static List<Element> getElements(InputStream assets, String expr) {
		// Always closes the caller's stream, whether parsing succeeds or fails. A null stream
		// makes the InputStreamReader constructor throw, and that is not caught here.
		SAXReader saxReader = newSaxReader();
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(assets, "utf-8");
			Document xmlDoc = saxReader.read(isr);
			return xmlDoc.selectNodes(expr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (assets != null) {
				try {
					assets.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

	/**
	 * 读取本地目录下的xml文件
	 * @param filePath  xml文件完整路径
	 * @param expr  XPath
	 * @return
	 */
	public static List<Element> getElements(String filePath, final String expr) {
		// A missing file throws FileNotFoundException, which the IOException catch handles, so the
		// method returns null.
		SAXReader saxReader = newSaxReader();
		InputStream assets = null;
		InputStreamReader isr = null;
		try {
			assets = new FileInputStream(filePath);
			isr = new InputStreamReader(assets, "utf-8");
			Document xmlDoc = saxReader.read(isr);
			// The same null-or-list contract holds for all three readers, which is why callers
			// check for null before iterating.
			return xmlDoc.selectNodes(expr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (assets != null) {
				try {
					assets.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
}
