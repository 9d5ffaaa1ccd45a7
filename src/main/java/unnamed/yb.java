/*
 * Loads country, province and city lists from resource text files into arrays of 169, 1195 and
 * 1146 slots. Each getter starts from the _EN file. The _CN or _TW file replaces it when
 * isSimplifiedChinese or isTraditionalChinese holds, and the latter is checked last. readLines
 * resolves this class once to open resources, reads the whole stream, decodes it as UTF-8 and
 * splits it on line feeds; slots past the last stored line stay null.
 */
package unnamed;

import com.tencent.mm.ui.util.LocaleStrings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class yb {
	
	/**
	 * void.class marks the class as not yet resolved; readLines replaces it on first use and
	 * reuses it afterwards.
	 */
	private static Class loaderClass = void.class;
	
	static public String[] getCountryList() {
		String fileName = null;
		
		fileName = "/txt/CountryList_EN.txt";
		
		if(LocaleStrings.isDefaultLanguage()) {
			fileName = "/txt/CountryList_EN.txt";
		}
		
		if(LocaleStrings.isSimplifiedChinese()) {
			fileName = "/txt/CountryList_CN.txt";
		}
		
		if(LocaleStrings.isTraditionalChinese()) {
			fileName = "/txt/CountryList_TW.txt";
		}
			
		return readLines(fileName, 169);
	}

	static public String[] getProvinceList() {
		String fileName = null;

		fileName = "/txt/ProvinceList_EN.txt";
		
		if(LocaleStrings.isDefaultLanguage()) {
			fileName = "/txt/ProvinceList_EN.txt";
		}

		if(LocaleStrings.isSimplifiedChinese()) {
			fileName = "/txt/ProvinceList_CN.txt";
		}
		
		if(LocaleStrings.isTraditionalChinese()) {
			fileName = "/txt/ProvinceList_TW.txt";
		}
		
		return readLines(fileName, 1195);
	}
	
	static public String[] getCityList() {
		String fileName = null;
		
		fileName = "/txt/CityList_EN.txt";
		
		if(LocaleStrings.isDefaultLanguage()) {
			fileName = "/txt/CityList_EN.txt";
		}
		
		if(LocaleStrings.isSimplifiedChinese()) {
			fileName = "/txt/CityList_CN.txt";
		}
		
		if(LocaleStrings.isTraditionalChinese()) {
			fileName = "/txt/CityList_TW.txt";
		}
		
		return readLines(fileName, 1146);
	}
	
	static private String[] readLines(String filename, int maxline) {
		
		String[] lines = new String[maxline];
		
		try {
			InputStream iStream;
			if(loaderClass == void.class) {
				loaderClass = loadClass("unnamed.yb");
			}
			Class mClass = loaderClass;
			iStream = mClass.getResourceAsStream(filename);
			
            // Read the whole file; available() may report less than its size
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            for (int n; (n = iStream.read(chunk)) > 0;) {
                buffer.write(chunk, 0, n);
            }
            iStream.close();
            byte[] data = buffer.toByteArray();
    
            // Decode the file as UTF-8
            String fileString = new String(data, "UTF-8");

            // Entries stop at maxline or at the last line feed, and text after the final line feed
            // is not stored; for example, A\r\nB\r\nC yields A and B.
            int offset = 0;
            int idx = 0;
            int offset2 = 0;
            
            // one entry per line, dropping the character before each line break
            while ((offset2 = fileString.indexOf("\n", offset)) != -1 && idx < maxline) {
            	lines[idx++] = fileString.substring(offset, offset2 - 1);
            	offset = offset2 + 1;
            }
            
		} catch (IOException e) {
			// The array is still returned, holding whatever entries were filled before the
			// exception.
			e.printStackTrace();
		}		
		System.gc();
		return lines;
	}
	
	private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // A missing class surfaces as an Error rather than a checked exception.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
