/*
 * Builds three relationships, each with its own source and target node and the same element type,
 * and puts them in a list. It then prints whether the third equals the second and whether the list
 * contains the third; both results depend on the equals of Relationship. Finally it removes one
 * relationship per loop pass and prints how many are left.
 */
package com.ibm.bscape.rest.handler.action.util;

import com.ibm.bscape.objects.Node;
import com.ibm.bscape.objects.Relationship;

import java.util.ArrayList;
import java.util.Collection;

public class TestDelta {

	public static void main(String[] args) {
		Collection<Relationship> rels = new ArrayList<Relationship>();
		
		Relationship rel1 = new Relationship();
		Node nodeSrc1 = new Node();
		nodeSrc1.setUUID("NOD-SRC-001");
		Node nodeTgt1 = new Node();
		nodeTgt1.setUUID("NOD-TGT-001");
		rel1.setSource(nodeSrc1);
		rel1.setSourceType("node");
		rel1.setTarget(nodeTgt1);
		rel1.setTargetType("node");
		rel1.setElementType("test");
		rel1.setUUID("REL-0001");
		
		Relationship rel2 = new Relationship();
		Node nodeSrc2 = new Node();
		nodeSrc2.setUUID("NOD-SRC-002");
		Node nodeTgt2 = new Node();
		nodeTgt2.setUUID("NOD-TGT-002");
		rel2.setSource(nodeSrc2);
		rel2.setSourceType("node");
		rel2.setTarget(nodeTgt2);
		rel2.setTargetType("node");
		rel2.setUUID("REL-0002");
		rel2.setElementType("test");
		
		Relationship rel3 = new Relationship();
		Node nodeSrc3 = new Node();
		nodeSrc3.setUUID("NOD-SRC-003");
		Node nodeTgt3 = new Node();
		nodeTgt3.setUUID("NOD-TGT-003");
		rel3.setSource(nodeSrc3);
		rel3.setSourceType("node");
		rel3.setTarget(nodeTgt3);
		rel3.setTargetType("node");
		rel3.setUUID("REL-0003");
		rel3.setElementType("test");
		
		rels.add(rel1);
		rels.add(rel2);
		rels.add(rel3);
		
		// Compares two relationships that differ only in their node and relationship UUIDs.
		System.out.println(rel3.equals(rel2));
		
		if(rels.contains(rel3)){
			System.out.println("rels contains rel3");
		}
		else{
			System.out.println("rels does not contain rel3");
		}
		
		int i = 0;
		// The loop walks a copy, so the removals change only rels and not the list being iterated;
		// removing from an ArrayList while iterating it directly would throw
		// ConcurrentModificationException.
		for(Relationship rel: new ArrayList<Relationship>(rels)){
			
			if(i==0){
				rels.remove(rel1);	
			}
			
			if(i==1){
				rels.remove(rel2);
			}
			
			if(i==2){
				rels.remove(rel3);
			}
			i++;
		}
		
	
		// Prints 0 when each of the three removes finds a matching element.
		System.out.println(rels.size());
	}

}
