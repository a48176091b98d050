// Stand-in for Realtime Database's DatabaseError (never raised by the in-memory store).
package com.google.firebase.database;

public class DatabaseError {
}
