package com.ibm.bscape.migration;

import com.ibm.bscape.objects.Document;

import java.util.Hashtable;
import java.util.Map;

/**
 * Static in-memory cache of documents, keyed by document UUID.
 */
public class InMemoryVolaculary {

    /**
     * Shared by all callers for the life of the class. Hashtable rejects null keys and values with
     * NullPointerException, and nothing in this class removes entries.
     */
    public static Map documentCache = new Hashtable();

    /**
     * Stores the given document in the cache under its UUID. The status and version id are not used.
     *
     * @param document must not be {@literal null}.
     */
    public static void saveDocument(Document document, String status, String versionId) {
        // A later save under the same UUID replaces the earlier document.
        documentCache.put(document.getUUID(),document);
    }

    /**
     * Retrieves a document by its UUID.
     *
     * @param uuid must not be {@literal null}.
     * @return the document with the given UUID or {@literal null} if none found
     */
    public static Document getDocument(String uuid) {
        // Cast is unchecked against what other code may have put in the public map.
        return (Document)documentCache.get(uuid);
    }
}
