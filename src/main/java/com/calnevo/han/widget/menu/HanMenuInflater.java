/*
 * Builds an Android Menu from a menu XML resource, adding braille hot key settings to items that
 * are HanMenuItemImpl instances. inflate opens the resource parser and hands it to parseMenu,
 * which requires the first start tag to be menu and then lets parseMenuBody walk the events until
 * the matching closing tag. A nested menu tag turns the pending item into a sub menu and recurses
 * into parseMenu with a fresh MenuState, so group defaults do not carry between levels. MenuState
 * holds the current group's attributes as fallbacks and the last item read, which is applied only
 * when it is added at its closing tag or as a sub menu.
 */
package com.calnevo.han.widget.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.calnevo.han.R;
import com.calnevo.han.key.HanHotKey;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HanMenuInflater {
	/**
	 * Thrown for structural errors in the menu XML, such as a wrong root tag or the document
	 * ending inside a menu; being a RuntimeException, it passes through the catch clauses in
	 * inflate without being wrapped.
	 */
	public static class HanMenuInflaterException extends RuntimeException
    {
        public HanMenuInflaterException(String message)
        {
            super(message);
        }
    }
	
	private static final String XML_ITEM = "item";
	private static final String XML_MENU = "menu";
	private static final String XML_GROUP = "group";

	private static final int NO_ID = 0;
	
	 private Context mContext;
	 
	 public HanMenuInflater(Context context) {
		 mContext = context;
	 }
	
	 /**
	  * Parser and I/O failures are rethrown as InflateException, and once the parser has been
	  * obtained it is closed in the finally block even when parsing throws.
	  */
	 public void inflate(int menuRes, Menu menu) {
	        XmlResourceParser parser = null;
	        try {
	            parser = mContext.getResources().getLayout(menuRes); 
	            AttributeSet attrs = Xml.asAttributeSet(parser);
	            parseMenu(parser, attrs, menu);
	        } catch (XmlPullParserException e) {
	            throw new InflateException("Error inflating menu XML", e);

	        } catch (IOException e) {
	            throw new InflateException("Error inflating menu XML", e);

	        } finally {
	            if (parser != null) parser.close();
	        }
	    }
	 
	 // Reads the contents of a menu element until its closing tag.
	 private void parseMenuBody(XmlPullParser parser, AttributeSet attrs, int eventType, MenuState menuState) throws XmlPullParserException, IOException {
		 	// seraching is set while an unrecognized element is being skipped; start tags are
		 	// ignored until an end tag with the same name as unknowTagName clears it.
		 	boolean seraching = false;
		 	boolean reachedEndOfMenu = false;
		 	String unknowTagName = null;
		 	
		 	// The current event is handled first and the parser is advanced afterwards, because
		 	// parseMenu passes in the event that follows the opening menu tag.
		 	while(!reachedEndOfMenu) {
		 		String tagName;
		 		switch(eventType) {
		 		case XmlPullParser.START_TAG:
		 			if(seraching) break;
		 			
		 			tagName = parser.getName();
		 			switch(tagName) {
		 			case XML_GROUP :
		 				menuState.readGroup(attrs);
		 				break;
		 				
		 			case XML_ITEM :
		 				menuState.readItem(attrs);
		 				break;
		 				
		 			case XML_MENU :
		 				// A menu nested inside an item turns the pending item into a sub menu, and
		 				// the recursive parseMenu parses the nested body into it.
		 				SubMenu subMenu = menuState.addSubMenuItem();
		 				parseMenu(parser, attrs, subMenu);
		 				break;
		 				
		 			default :
		 				seraching = true;
		 				unknowTagName = tagName;
		 			}
		 			break;
		 			
		 		case XmlPullParser.END_TAG :
		 			tagName = parser.getName();
		 			if(seraching && tagName.equals(unknowTagName)) {
		 				seraching = false;
		 				unknowTagName = null;
		 			}else {
		 				switch(tagName) {
		 				case XML_GROUP :
		 					// Leaving a group restores the defaults, so items after it do not
		 					// inherit its attributes.
		 					menuState.resetGroup();
		 					break;
		 					
		 				case XML_ITEM :
		 					// An item that already became a sub menu has itemAdded set, so it is
		 					// not added a second time.
		 					if(!menuState.hasAddedItem()) {
		 						menuState.addItem();
		 					}
		 					break;
		 					
		 				case XML_MENU :
		 					// Only the closing menu tag at this level ends the loop; nested menus
		 					// are consumed by the recursive call.
		 					reachedEndOfMenu = true;
		 					break;
		 				}
		 			}
		 			break;
		 			
		 		case XmlPullParser.END_DOCUMENT:
		 			// Also reached when parseMenu finds no start tag at all, because its loop
		 			// stops at END_DOCUMENT and passes that event on here.
		 			throw new HanMenuInflaterException("Unexpected end of document");
		 		}
		 		eventType = parser.next();
		 	}
	 	}
	 
	 /**
	  * Skips events up to the first start tag, which must be menu or a HanMenuInflaterException is
	  * thrown, then advances past it for parseMenuBody. It is called for the root and for each
	  * nested menu, where the parser is already on the menu start tag.
	  */
	 private void parseMenu(XmlPullParser parser, AttributeSet attrs, Menu menu) throws XmlPullParserException, IOException {
		 	MenuState menuState = new MenuState(menu);
			int eventType = parser.getEventType();
			String tagName;

			do {
				if (eventType == XmlPullParser.START_TAG) {
					tagName = parser.getName();
					
					if(tagName.equals(XML_MENU)) {
						eventType = parser.next();
						break;
					}
					throw new HanMenuInflaterException("Expecting menu, got " + tagName);
				}
				eventType = parser.next();
			} while (eventType != XmlPullParser.END_DOCUMENT);
			
			parseMenuBody(parser, attrs, eventType, menuState);
	 	}
	
	
	/**
	 * Parse state for one menu level: the group fields act as fallbacks for the item attributes
	 * read next, and the item fields hold the last item until addItem or addSubMenuItem puts it
	 * into the menu.
	 */
	private class MenuState {
		private Menu menu;
		private int groupId;
		private int groupCategory;
		private int groupOrder;
		private int groupCheckable;
		private boolean groupVisible;
		private boolean groupEnabled;

		private int itemId;
		private int itemCategoryOrder;
		private CharSequence itemTitle;
		private CharSequence itemTitleCondensed;
		private int itemIconResId;
		private char itemAlphabeticShortcut;
		private char itemNumericShortcut;
		private int itemCheckable;
		private boolean itemChecked;
		private boolean itemVisible;
		private boolean itemEnabled;
		private boolean itembrailleIsCallDlg;
		private String itembrailleHotKeyText;
		private int itemBrailleCombineKey;
		private int itemBrailleHotKey;
		
		/**
		 * Cleared by readItem and set when the item is added, so that the closing item tag knows
		 * whether it still has to add the item.
		 */
		private boolean itemAdded;
		
		private static final int DEFAULT_GROUP_ID = 0;
		private static final int DEFAULT_ITEM_ID = 0;
		private static final int DEFAULT_ITEM_CATEGORY = 0;
		private static final int DEFAULT_ITEM_ORDER = 0;
		private static final int DEFAULT_ITEM_CHECKABLE = 0;
		private static final boolean DEFAULT_ITEM_CHECKED = false;
		private static final boolean DEFAULT_ITEM_VISIBLE = true;
		private static final boolean DEFAULT_ITEM_ENABLED = true;
		
		public MenuState(final Menu menu) {
			this.menu = menu;
			// Starts with no group active, so items outside any group element use the default
			// values.
			resetGroup();
		}
		
		public void resetGroup() {
			groupId = DEFAULT_GROUP_ID;
			groupCategory = DEFAULT_ITEM_CATEGORY;
			groupOrder = DEFAULT_ITEM_ORDER;
			groupCheckable = DEFAULT_ITEM_CHECKABLE;
			groupVisible = DEFAULT_ITEM_VISIBLE;
			groupEnabled = DEFAULT_ITEM_ENABLED;
		}
		
		public void readGroup(final AttributeSet attrs) {
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.HanMenuGroup);

			groupId = a.getResourceId(R.styleable.HanMenuGroup_android_id, DEFAULT_GROUP_ID);
			groupCategory = a.getInt(R.styleable.HanMenuGroup_android_menuCategory, DEFAULT_ITEM_CATEGORY);
			groupOrder = a.getInt(R.styleable.HanMenuGroup_android_orderInCategory, DEFAULT_ITEM_ORDER);
			groupCheckable = a.getInt(R.styleable.HanMenuGroup_android_checkableBehavior, DEFAULT_ITEM_CHECKABLE);
			groupVisible = a.getBoolean(R.styleable.HanMenuGroup_android_visible, DEFAULT_ITEM_VISIBLE);
			groupEnabled = a.getBoolean(R.styleable.HanMenuGroup_android_enabled, DEFAULT_ITEM_ENABLED);

			a.recycle();
		}
		
		public void readItem(final AttributeSet attrs) {
			TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.HanMenuItem);

			itemId = a.getResourceId(R.styleable.HanMenuItem_android_id, DEFAULT_ITEM_ID);
			int category = a.getInt(R.styleable.HanMenuItem_android_menuCategory, groupCategory);
			int order = a.getInt(R.styleable.HanMenuItem_android_orderInCategory, groupOrder);
			// Keeps the category in the upper 16 bits and the order in the lower 16 without
			// shifting. For example, category 0x00020000 and order 5 give 0x00020005, and an order
			// of 0x10005 is cut down to 5.
			itemCategoryOrder = (category&HanMenu.CATEGORY_MASK) | (order&HanMenu.USER_MASK);
			itemTitle = a.getText(R.styleable.HanMenuItem_android_title);
			itemTitleCondensed = a.getText(R.styleable.HanMenuItem_android_titleCondensed);
			itemIconResId = a.getResourceId(R.styleable.HanMenuItem_android_icon, DEFAULT_ITEM_ID);
		
			itemAlphabeticShortcut = getShortcut(a.getString(R.styleable.HanMenuItem_android_alphabeticShortcut));
			itemNumericShortcut = getShortcut(a.getString(R.styleable.HanMenuItem_android_numericShortcut));
			
			// An explicit checkable attribute gives 1 or 0; otherwise the group's checkable
			// behavior value is inherited. setItem treats 1 or more as checkable and 2 or more as
			// exclusive.
			if(a.hasValue(R.styleable.HanMenuItem_android_checkable)) {
				itemCheckable = a.getBoolean(R.styleable.HanMenuItem_android_checkable, false) ? 1 : 0;
			}
			else
			{
				itemCheckable = groupCheckable;
			}
			itemChecked = a.getBoolean(R.styleable.HanMenuItem_android_checked, DEFAULT_ITEM_CHECKED);
			itemVisible = a.getBoolean(R.styleable.HanMenuItem_android_visible, groupVisible);
			itemEnabled = a.getBoolean(R.styleable.HanMenuItem_android_enabled, groupEnabled);
			
			// When the braille shortcut key is present, its first character replaces the
			// alphabetic shortcut read above.
			char brilleShortCutKey = getShortcut(a.getString(R.styleable.HanMenuItem_brailleShortCutkey));
			if (brilleShortCutKey != 0) {
				itemAlphabeticShortcut = brilleShortCutKey;
			}
			
			// The hot key string is reduced to its first character and mapped by HanHotKey; a
			// missing attribute gives 0.
			itemBrailleHotKey = convertBrailleKey(a.getString(R.styleable.HanMenuItem_brailleHotkey));
			itemBrailleCombineKey = a.getInt(R.styleable.HanMenuItem_brailleCombineKey, 0);
			itembrailleIsCallDlg = a.getBoolean(R.styleable.HanMenuItem_brailleIsCallDlg, false);
			itembrailleHotKeyText = a.getString(R.styleable.HanMenuItem_brailleHotkeyText);
			a.recycle();
			
			// Reset here because each item element starts a new pending item.
			itemAdded = false;
		}
		
		private int convertBrailleKey(String key) {
			if (key == null) return 0;
			
			char ch = key.charAt(0);
			HanHotKey hotKey = new HanHotKey(mContext);
			return hotKey.getBrailleKey(ch);
		}
		
		/**
		 * Only the first character of the attribute is used; a missing attribute gives the zero
		 * char.
		 */
		private char getShortcut(String shortcutString) {
			if(shortcutString == null) return 0;
			return shortcutString.charAt(0);
		}
		
		private void setItem(MenuItem item) {
			item.setChecked(itemChecked)
				.setVisible(itemVisible)
				.setEnabled(itemEnabled)
				.setCheckable(itemCheckable >= 1)
				.setTitleCondensed(itemTitleCondensed)
				.setIcon(itemIconResId)
				.setAlphabeticShortcut(itemAlphabeticShortcut)
				.setNumericShortcut(itemNumericShortcut);
			
			// Braille settings apply only to HanMenuItemImpl items; any other MenuItem gets just
			// the standard properties set above.
			if(item instanceof HanMenuItemImpl) {
				HanMenuItemImpl itemImp = (HanMenuItemImpl)item;
				if(itemCheckable >= 2) {
					itemImp.setExclusiveCheckable(true);
				}
				
				// Hot key text takes precedence; the numeric hot key and combine key are used only
				// when the text is null or empty.
				if (!TextUtils.isEmpty(itembrailleHotKeyText)) {
					itemImp.setHotKeyText(itembrailleHotKeyText, itembrailleIsCallDlg);
				}
				else {
					itemImp.setHotKey(itemBrailleHotKey, itemBrailleCombineKey, itembrailleIsCallDlg);
				}
			}
		}
		
		public void addItem() {
			itemAdded = true;
			setItem(menu.add(groupId, itemId, itemCategoryOrder, itemTitle));
		}
		
		public SubMenu addSubMenuItem() {
			itemAdded = true;
			SubMenu subMenu = menu.addSubMenu(groupId, itemId, itemCategoryOrder, itemTitle);
			
			// The sub menu's own item receives the same properties through setItem as a plain item
			// would.
			setItem(subMenu.getItem());
			return subMenu;
		}
		
		public boolean hasAddedItem() {
			return itemAdded;
		}
	}
}
