// Stand-in for the Rong IM SDK, which no registry serves: a user's nickname inside one group. The
// app's provider never returns one, so it carries nothing.
package io.rong.imkit.model;

public class GroupUserInfo {
}
