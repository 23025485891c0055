/*
 * Standalone driver that loads two document JSON files from fixed paths and turns each into a
 * Document. It runs a DocumentDelta comparison on the pair and writes both documents back out as
 * JSON next to the inputs. Any failure prints its message and stack trace instead of ending with
 * an exception.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.objects.Document;
import com.ibm.bscape.objects.util.DocumentDelta;
import com.ibm.bscape.objects.util.JSON2JavaBeanHelper;
import com.ibm.bscape.objects.util.JavaBean2JSONHelper;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

public class DocTestDelta {

	public static void main(String[] args) {
		try{
			File f1 = new File("D:/temp/docDelta/DOC_A_1.json" );
			File f2 = new File("D:/temp/docDelta/DOC_A_2.json" );
			
			JSONObject json1, json2;
			try (FileInputStream in1 = new FileInputStream(f1); FileInputStream in2 = new FileInputStream(f2)) {
				json1 = JSONObject.parse(in1);
				json2 = JSONObject.parse(in2);
			}

			
			// payload
			JSONObject payload1 = new JSONObject();
			// getDocumentFromIndexedJSON is handed the file content wrapped under a "payload" key,
			// so each raw file becomes the value of that key.
			payload1.put("payload", json1);
			
			JSONObject payload2 = new JSONObject();
			payload2.put("payload", json2);


			
			Document doc1 =JSON2JavaBeanHelper.getDocumentFromIndexedJSON(payload1);
			Document doc2 =JSON2JavaBeanHelper.getDocumentFromIndexedJSON(payload2);
			

			
			DocumentDelta docDelta = new DocumentDelta(doc1, doc2);
			docDelta.compare();
			
			File f1_new = new File("D:/temp/docDelta/DOC_A_1_new.json" );
			File f2_new = new File("D:/temp/docDelta/DOC_A_2_new.json" );
			
			// Serialized after compare(), so the output files show the documents as they stand
			// once the comparison has run; offset 0 is used.
			JSONObject jdoc1 = JavaBean2JSONHelper.getJSONObject(doc1, Locale.ENGLISH, 0);
			JSONObject jdoc2 = JavaBean2JSONHelper.getJSONObject(doc2, Locale.ENGLISH, 0);
			
			FileOutputStream os = new FileOutputStream(f1_new);
			jdoc1.serialize(os);
			os.close();
			
			os = new FileOutputStream(f2_new);
			jdoc2.serialize(os);			
			os.close();
			
			System.out.println("done");
		}catch(Exception e){
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	
	

}
