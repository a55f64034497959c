// Stand-in for the Talent framework (not the real library): marks an interface whose implementation
// CommandCenter reaches by name.
package com.talentframework.commandcenter;

public interface IModule {
}
