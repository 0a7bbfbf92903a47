/*
 * Thin wrappers over FirebaseAuth. Each returns the Firebase Task, or null from reload when no
 * user is signed in, so callers attach their own listeners.
 */
package com.evvevex.buddies.models.firebase

import com.google.firebase.auth.FirebaseAuth

private val auth = FirebaseAuth.getInstance()

fun authGetInstance() = auth

fun reloadCurrentProfile() = authGetInstance().currentUser?.reload()

fun sendResetPasswordEmail(email: String) = FirebaseAuth.getInstance().sendPasswordResetEmail(email)

fun signIn(email: String, password: String) = auth.signInWithEmailAndPassword(email, password)
